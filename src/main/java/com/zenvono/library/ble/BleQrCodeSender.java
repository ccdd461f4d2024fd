/*
 * Shows a transit QR code on screen and serves the same data to fare gates over Bluetooth LE, with
 * the phone acting as a GATT server that advertises, takes a gate's pairing write, gathers a
 * 60-byte record and answers by notification. start registers a Bluetooth state receiver and runs
 * checkBluetoothSupport, which loads the encrypted local files or requests fresh data that returns
 * through onServerQrCode. showQrCode then draws the code, opens the server and schedules periodic
 * checks. GattServerCallback, WriteRequestTask and ResponseSendTask read and write this object's
 * package-private fields and end in sendGateResponse, while stop releases timers, advertising, the
 * server and the receiver.
 */
package com.zenvono.library.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.zenvono.library.R;
import com.zenvono.library.SHQRLib;
import com.zenvono.library.net.RequestSender;
import com.zenvono.library.baen.MetroQrCodeInfo;
import com.zenvono.library.exception.MetroQrCodeException;
import com.zenvono.library.exception.MetroQrCodeExcetpionType;
import com.zenvono.library.listener.OnBlueToothListener;
import com.zenvono.library.listener.OnCheckDeviceListener;
import com.zenvono.library.listener.OnInSideGetQrCodeListener;
import com.zenvono.library.listener.OnOutSideGetQrCodeListener;
import com.zenvono.library.listener.OnQrCodeListener;
import com.zenvono.library.log.LogUtil;
import com.zenvono.library.log.MpassMonitorUtil;
import com.zenvono.library.util.Config;
import com.zenvono.library.util.DefaultData;
import com.zenvono.library.util.FileUtil;
import com.zenvono.library.util.HashUtils;
import com.zenvono.library.util.HexUtils;
import com.zenvono.library.util.NetworkUtils;
import com.zenvono.library.util.PrefUtil;
import com.zenvono.library.util.QrCodeUtils;
import com.zenvono.library.util.QrImageUtils;
import com.zenvono.library.util.ScreenUtils;
import com.zenvono.library.util.StationData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all state for one sender session in plain fields touched from the main thread, Timer
 * threads and posted tasks. The constructor's initialize call uses SHQRLib.getActivity() at once,
 * so the library must hold an activity before an instance is built.
 */
public class BleQrCodeSender {
    /**
     * Bound to the looper of the constructing thread and used only to post connectionCheckTask;
     * stop sets it to null, after which WriteRequestTask skips that post because it checks for
     * null first.
     */
    Handler handler = new Handler();

    /**
     * Set by destroy and read by the delayed retry after an advertise start failure, which then
     * skips rerunning checkBluetoothSupport.
     */
    private boolean destroyed;

    Activity activity;
    /**
     * True from a valid pairing write until a disconnect callback, disconnectGate or stop. While
     * true, AdvertiseTask does not restart advertising, QrRefreshTask skips its check, and start
     * skips the support check.
     */
    boolean connected;
    /**
     * Set from the eighth byte of an 8-byte pairing write (value 1); when true,
     * connectionCheckTask leaves the gate link open instead of cutting it 3000 ms after pairing.
     */
    boolean isBom;
    OnQrCodeListener qrCodeListener;
    //当前连接的闸机设备
    BluetoothDevice connectedDevice;
    //连接时间
    Date connectTime;
    //开闸时间
    private Date gateTime;
    //二维码请求时间
    private Date qrRequestTime;
    //二维码返回时间
    private Date qrResponseTime;
    /**
     * Ride details for the latest gate pass, filled by sendGateResponse from the gate record or
     * from stored code bytes and handed to OpenDoorSuccess; the names keep their current value
     * when no stationList entry matches.
     */
    private String inStationNo;
    private String inGateNo;
    private String inStationName = "未知站点";
    private String inTime;
    private String outStationNo;
    private String outGateNo;
    private String outStationName = "未知站点";
    private String outTime;
    /**
     * Formats in and out times for OpenDoorSuccess in the pattern shown, using the default time
     * zone of the device.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //是否显示二维码中间的图标
    private boolean showLogo;
    //是否需要强制联网刷新
    private boolean refreshFromServer;
    /**
     * Opened lazily by startGattServer and shared with the callback and tasks. It is set to null
     * by stop, by Bluetooth turning off and by duplicate-service recovery; both posted tasks
     * return at once when it is null.
     */
    BluetoothGattServer gattServer;
    /**
     * Each Timer is kept with its task; the cancel helpers null both, because a cancelled
     * java.util.Timer cannot accept new tasks, and a fresh pair is made on each schedule.
     */
    private Timer refreshTimer;
    private QrRefreshTask refreshTask;
    private Timer advertiseTimer;
    private AdvertiseTask advertiseTask;
    /**
     * Built on the first startAdvertising call and reused for every later restart; advertiseData
     * carries the bytes of getBluetoothMac as read at that moment.
     */
    private AdvertiseSettings advertiseSettings;
    private AdvertiseData advertiseData;
    private AdvertiseData scanResponseData;
    /**
     * Created once by startGattServer. stop and Bluetooth-off drop the service, so a new one is
     * built later around the same two characteristic objects.
     */
    private BluetoothGattService gattService;
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    OnBlueToothListener bluetoothListener;
    private OnCheckDeviceListener checkDeviceListener;
    private OnInSideGetQrCodeListener insideQrListener;
    private OnOutSideGetQrCodeListener outsideQrListener;
    private String cityName;
    private String userMobile;
    private int payType;
    private String metroUid;
    private String merchantCode;
    private String payTypeSuffix;
    private String mobileHash;
    /**
     * Built in initialize as base dir / city / mobile hash + pay suffix + fixed name; the status
     * path leaves out the pay suffix, so one direction file serves every pay channel of the same
     * user.
     */
    private String qrFilePath;
    private String processKeyFilePath;
    private String statusFilePath;
    private String refreshIntervalFilePath;
    /**
     * When true, buildInfoReport runs after each load, refresh and gate write-back.
     */
    private boolean autoSave = false;
    //请求二维码时间
    private long lastRequestTime = new Date().getTime();
    //是否正在请求二维码
    private boolean qrRequesting = false;

    /**
     * packetBuffer collects one 60-byte gate record from several writes and packetOffset is the
     * next free index. The index is reset after the pairing reply is notified, when a record
     * completes or when a chunk would overflow; a reset clears the index but leaves old bytes in
     * the buffer.
     */
    int packetOffset = 0;
    byte[] packetBuffer = new byte[60];
    /**
     * Set after the pairing reply is notified; non-pairing writes are buffered only while it is
     * true. Cleared on disconnect, when advertising stops and when a record completes or
     * overflows.
     */
    boolean receivingData;
    private AdvertiseCallback advertiseCallback;
    private Vibrator vibrator;
    //当前显示二维码的进出站状态
    private int showDirection;

    /**
     * Stores the listeners before initialize runs. outsideQrListener may be null, in which case
     * requests go through the internal POST and insideQrListener must be set.
     */
    public BleQrCodeSender(OnBlueToothListener bluetoothListener,
                           OnCheckDeviceListener checkDeviceListener,
                           OnInSideGetQrCodeListener insideQrListener,
                           OnOutSideGetQrCodeListener outsideQrListener,
                           OnQrCodeListener qrCodeListener) {
        this.bluetoothListener = bluetoothListener;
        this.checkDeviceListener = checkDeviceListener;
        this.insideQrListener = insideQrListener;
        this.outsideQrListener = outsideQrListener;
        this.qrCodeListener = qrCodeListener;
        this.initialize();
    }

    /**
     * 校验二维码数据
     */
    final void checkQrCode() {
        // Called each interval by QrRefreshTask on its Timer thread and after an error reply to a
        // gate, so listener calls here can come off the main thread. It does nothing when
        // Bluetooth is off or no code data is loaded.
        LogUtil.i("SHBle128", "开始自动检测二维码");
        if (!isBluetoothOn()) {
            return;
        }
        if (MetroQrCodeOperator.data != null && MetroQrCodeOperator.data.length > 0) {
            if (autoSave) {
                MetroQrCodeOperator.buildInfoReport();
            }

            try {
                // With null input, refreshQrCode works only on the loaded data and signals trouble
                // by throwing. A phone-time error goes to phoneTimeValidateError; every other
                // MetroQrCodeException shows the default image and asks for a new code with type
                // 1; other exceptions are only logged.
                MetroQrCodeOperator.refreshQrCode(null);
            } catch (MetroQrCodeException e) {
                if (e.getType().getCode() == MetroQrCodeExcetpionType.QRCODE_PHONE_TIME_ERROR.getCode()) {
                    qrCodeListener.phoneTimeValidateError();
                } else {
                    qrCodeListener.OnBlueToothQrCodeShowDefault();
                    //触发二维码请求操作
                    requestQrCode(1);
                }
            } catch (Exception e2) {
                LogUtil.e("SHBle128", "[校验] 二维码数据其他有误:" + e2.getMessage());
            }
        }
    }

    /**
     * 主动断开闸机连接
     */
    final void disconnectGate() {
        // Flags are cleared first, so refresh and advertise tasks resume even when no disconnect
        // callback follows. Reached from connectionCheckTask 3000 ms after pairing unless BOM, and
        // when the pairing reply cannot be built.
        connected = false;
        isBom = false;
        if (gattServer != null && connectedDevice != null) {
            LogUtil.i("SHBle128", "开始主动断开与闸机连接");
            gattServer.cancelConnection(connectedDevice);
        }
    }

    /**
     * 检测二维码版本，老版本(84字节)升级后保存到本地
     */
    private void upgradeLegacyQrCode() {

        // Runs at each start before any load. A missing file leaves everything untouched; a file
        // that decrypts to exactly 84 bytes is reloaded with the stored process key and written
        // back in the current format.
        byte[] qrCodeBytes = FileUtil.readFile(qrFilePath);
        try {

            if (qrCodeBytes != null) {
                // File bytes become text, are decrypted with the user mobile and the result is
                // parsed as hex, the same chain loadLocalQrCode uses.
                byte[] bytes = HexUtils.hexToBytes(QrCodeUtils.decrypt(this.userMobile, HexUtils.bytesToString(qrCodeBytes)));
                if (bytes != null && bytes.length == 84) {
                    LogUtil.i("SHBle128", "老版本84字节，进行升级");

                    try {
                        byte[] byteProcessKeys = FileUtil.readFile(this.processKeyFilePath);
                        String processKey = HexUtils.bytesToString(byteProcessKeys);
                        byte[] processKeyBytes = HexUtils.hexToBytes(QrCodeUtils.decrypt(this.userMobile, processKey));
                        if (processKeyBytes != null) {

                            MetroQrCodeOperator.loadFromData(bytes, processKeyBytes);
                            // Only the code argument is set, so only the QR file is rewritten; the
                            // process key, status and interval files stay as they are.
                            boolean saved = this.saveQrCodeFiles(
                                    MetroQrCodeOperator.getDataHex(),
                                    null,
                                    null,
                                    null
                            );
                            if (!saved) {
                                LogUtil.i("SHBle128", "升级后的二维码保存到本地失败");
                            }
                        } else {
                            LogUtil.i("SHBle128", "过程秘钥缺失");
                        }
                    } catch (Exception e) {
                        LogUtil.i("SHBle128", "文件解密失败，被篡改");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("SHBle128", "检测二维码新老版本失败：" + e.getMessage());
        }
    }

    /**
     * 取消发送广播任务(非广播结束)
     */
    private void cancelAdvertiseTask() {
        // Stops further scheduled restarts only; an advertisement already running keeps going
        // until stopAdvertising asks the advertiser to stop.
        if (this.advertiseTimer != null) {
            this.advertiseTimer.cancel();
            this.advertiseTimer = null;
        }
        if (this.advertiseTask != null) {
            this.advertiseTask.cancel();
            this.advertiseTask = null;
        }
    }

    /**
     * 取消校验二维码数据任务
     */
    private void cancelRefreshTask() {
        // Called before each new schedule in showQrCode, so at most one refresh timer exists, and
        // also on stop and Bluetooth-off.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }
    }

    /**
     * 检测是否支持蓝牙、蓝牙是否开启、是否支持BLE、是否支持BLE广播、NFC是否开启
     */
    final void checkBluetoothSupport() {
        // Reports the first failing check to OnCheckDevice as a code: 1 below Lollipop, 2 no
        // adapter, 3 Bluetooth not on, 4 no BLE feature, 5 no advertiser, 6 NFC
        // enabled, 0 supported. Only 0 goes on to load the code, and the default image is shown
        // first in every case. This method is also re-entered on Bluetooth-on broadcasts,
        // advertise-failure retries and duplicate-service recovery.
        qrCodeListener.OnBlueToothQrCodeShowDefault();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.i("SHBle128", "NOT_SUPPORT_BELOW_LOLLIPOP");
            MpassMonitorUtil.reportError(MpassMonitorUtil.ErrorCode.Error20005.getErrorCode());
            this.checkDeviceListener.OnCheckDevice(1);
            return;
        }

        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null) {
            LogUtil.i("SHBle128", "NOT_SUPPORT_NO_BLUETOOTH");
            this.checkDeviceListener.OnCheckDevice(2);
            return;
        }

        if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
            LogUtil.i("SHBle128", "NOT_SUPPORT_BLUETOOTH_NOT_OPEN");
            this.checkDeviceListener.OnCheckDevice(3);
            return;
        }

        if (!activity.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            LogUtil.i("SHBle128", "NOT_SUPPORT_NO_BLE");
            MpassMonitorUtil.reportError(MpassMonitorUtil.ErrorCode.Error20003.getErrorCode());
            this.checkDeviceListener.OnCheckDevice(4);
            return;
        }

        if (bluetoothAdapter.getBluetoothLeAdvertiser() == null) {
            LogUtil.i("SHBle128", "NOT_SUPPORT_NO_BLE_ADVERTISER");
            MpassMonitorUtil.reportError(MpassMonitorUtil.ErrorCode.Error20004.getErrorCode());
            this.checkDeviceListener.OnCheckDevice(5);
            return;
        }

        // An enabled NFC adapter counts as unsupported (code 6) and ends the flow before any load;
        // a device with no NFC adapter passes.
        NfcAdapter nfcAdapter = ((NfcManager) activity.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            LogUtil.i("SHBle128", "NOT_SUPPORT_NFC_IS_ON");
            this.checkDeviceListener.OnCheckDevice(6);
        } else {
            LogUtil.i("SHBle128", "DEVICE_SUPPORT");
            this.checkDeviceListener.OnCheckDevice(0);

            // Station data is re-synced when the last sync is at least 3,600,000 ms (one hour)
            // old; a missing timestamp reads as 0, so a first run syncs.
            long currentTime = new Date().getTime();
            long lastSyncTime = PrefUtil.getLong(activity, "getStationDate", 0L);
            if (currentTime - lastSyncTime >= 1 * 60 * 60 * 1000) {
                StationData.syncStationData(activity);
            }

            // Loading shows the stored code or requests a new one; the GATT server and advertising
            // start only once showQrCode runs.
            this.loadLocalQrCode();
        }
    }

    /**
     * 初始化
     */
    private void initialize() {

        // Settings are copied from SHQRLib once here; later changes there are not seen by this
        // instance.
        this.activity = SHQRLib.getActivity();
        this.vibrator = (Vibrator) this.activity.getSystemService(Context.VIBRATOR_SERVICE);

        this.showLogo = SHQRLib.isShowQrCodeIcon();
        this.cityName = SHQRLib.getCityName();
        this.userMobile = SHQRLib.getUserMobile();
        this.payType = SHQRLib.getPayType();
        this.metroUid = SHQRLib.getMetroUid();
        this.merchantCode = SHQRLib.getMerchantCode();

        this.mobileHash = HashUtils.hash(this.userMobile);
        this.payTypeSuffix = "";
        // Pay types 1 to 3 pick a file-name suffix; any other value keeps the empty suffix, so
        // files are named without a channel part.
        switch (this.payType) {
            case 1:
                this.payTypeSuffix = "metropay";
                break;
            case 2:
                this.payTypeSuffix = "wechatmetropay";
                break;
            case 3:
                this.payTypeSuffix = "unionmetropay";
                break;
            default:
                LogUtil.e("SHBle128", "错误 未定义的支付渠道");
        }
        // For pay type 1 the code file is base/city/hash + "metropay" + "metro_qr.metro";
        // saveQrCodeFiles builds the same names from cityName and the hash, and the two must stay
        // in step or loads will not find what was saved.
        this.qrFilePath = FileUtil.getBaseDir() + File.separator + this.cityName + File.separator + this.mobileHash + this.payTypeSuffix + "metro_qr.metro";
        this.processKeyFilePath = FileUtil.getBaseDir() + File.separator + this.cityName + File.separator + this.mobileHash + this.payTypeSuffix + "metro_processkey.metro";
        this.statusFilePath = FileUtil.getBaseDir() + File.separator + this.cityName + File.separator + this.mobileHash + "status.metro";
        this.refreshIntervalFilePath = FileUtil.getBaseDir() + File.separator + this.cityName + File.separator + this.mobileHash + this.payTypeSuffix + "metro_refreshInterval.metro";

        // The callback exists only from Lollipop on, matching the version checks in front of every
        // advertiser call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.advertiseCallback = new AdvertiseCallback() {
                @Override
                public void onStartFailure(int errorCode) {
                    super.onStartFailure(errorCode);
                    MpassMonitorUtil.reportErrorWithDetail(MpassMonitorUtil.ErrorCode.Error20007.getErrorCode(), "" + errorCode);
                    // The five failures map to listener states 2 to 6, in this order.
                    if (errorCode == ADVERTISE_FAILED_DATA_TOO_LARGE) {
                        LogUtil.e("SHBle128", "广播开启错误,数据大于31个字节");
                        BleQrCodeSender.this.bluetoothListener.OnBlueToothAdvertiseStateChange(2);
                    } else if (errorCode == ADVERTISE_FAILED_TOO_MANY_ADVERTISERS) {
                        LogUtil.e("SHBle128", "广播开启错误,没有广播实例");
                        BleQrCodeSender.this.bluetoothListener.OnBlueToothAdvertiseStateChange(3);
                    } else if (errorCode == ADVERTISE_FAILED_ALREADY_STARTED) {
                        LogUtil.e("SHBle128", "广播开启错误,启动一个正在广播的广播");
                        BleQrCodeSender.this.bluetoothListener.OnBlueToothAdvertiseStateChange(4);
                    } else if (errorCode == ADVERTISE_FAILED_INTERNAL_ERROR) {
                        LogUtil.e("SHBle128", "广播开启错误,由于内部错误失败");
                        BleQrCodeSender.this.bluetoothListener.OnBlueToothAdvertiseStateChange(5);
                    } else if (errorCode == ADVERTISE_FAILED_FEATURE_UNSUPPORTED) {
                        LogUtil.e("SHBle128", "广播开启错误,在这个平台上不支持此功能");
                        BleQrCodeSender.this.bluetoothListener.OnBlueToothAdvertiseStateChange(6);
                    }
                    LogUtil.e("SHBle128", "启动广播失败 错误码:" + errorCode);
                    // Only too many advertisers and already started are retried, after 3000 ms,
                    // by rerunning the whole support check. Too-large, internal and unsupported
                    // failures are left as final.
                    if (errorCode != ADVERTISE_FAILED_DATA_TOO_LARGE && errorCode != ADVERTISE_FAILED_INTERNAL_ERROR && errorCode != ADVERTISE_FAILED_FEATURE_UNSUPPORTED) {
                        LogUtil.e("SHBle128", "延迟3000ms重启");
                        new Handler(BleQrCodeSender.this.activity.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!BleQrCodeSender.this.destroyed) {
                                    BleQrCodeSender.this.checkBluetoothSupport();
                                }
                            }
                        }, 3000L);
                    }

                }

                @Override
                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                    super.onStartSuccess(settingsInEffect);
                    // State 1 is success; start failures use 2 to 6 and server setup errors use 7.
                    BleQrCodeSender.this.bluetoothListener.OnBlueToothAdvertiseStateChange(1);
                    LogUtil.i("SHBle128", "BLE广播启动成功:" + MetroQrCodeOperator.getBluetoothMacText());
                }
            };
        }
    }

    /**
     * Builds the GATT side: a read/notify characteristic the gate receives replies from and a
     * write-without-response characteristic it sends data to. Objects that already exist are
     * reused, and the service is added only when the server lacks it, so repeated calls from
     * showQrCode add nothing twice.
     */
    private void startGattServer() {
        try {
            if (this.gattServer == null) {
                BluetoothManager bluetoothManager = (BluetoothManager) this.activity.getSystemService(Context.BLUETOOTH_SERVICE);
                this.gattServer = bluetoothManager.openGattServer(this.activity, this.gattCallback);
            }

            if (this.readCharacteristic == null) {
                this.readCharacteristic = new BluetoothGattCharacteristic(UUID.fromString("00002AF0-0000-1000-8000-00805F9B34FB"), BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
                this.readCharacteristic.setValue("");
            }

            if (this.writeCharacteristic == null) {
                this.writeCharacteristic = new BluetoothGattCharacteristic(UUID.fromString("00002AF1-0000-1000-8000-00805F9B34FB"), BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
                this.writeCharacteristic.setValue("");
            }

            if (this.gattService == null) {
                this.gattService = new BluetoothGattService(UUID.fromString("000018F0-0000-1000-8000-00805F9B34FB"), 0);
                if (!this.gattService.addCharacteristic(this.readCharacteristic)) {
                    LogUtil.e("SHBle128", "添加CharacteristicRead失败");
                    throw new Exception("添加CharacteristicRead失败");
                }

                if (!this.gattService.addCharacteristic(this.writeCharacteristic)) {
                    LogUtil.e("SHBle128", "添加CharacteristicWrite失败");
                    throw new Exception("添加CharacteristicWrite失败");
                }
            }
            // addService works asynchronously, so for a new service advertising starts in
            // onServiceAdded; when the service is already there, advertising is scheduled right
            // here.
            if(this.gattServer!=null){
                BluetoothGattService tempService = this.gattServer.getService(UUID.fromString("000018F0-0000-1000-8000-00805F9B34FB"));
                if (tempService == null) {
                    LogUtil.i("SHBle128", "不存在ble服务，创建");
                    if (!this.gattServer.addService(this.gattService)) {
                        LogUtil.e("SHBle128", "mBluetoothGattServer添加服务失败");
                        throw new Exception("mBluetoothGattServer添加服务失败");
                    }
                } else {
                    LogUtil.i("SHBle128", "已存在ble服务，不创建");
                    this.scheduleAdvertising();
                }
            }else{
                // No server could be opened: the default image is shown and device code 5 is
                // reported, the same code used for a missing advertiser.
                LogUtil.i("SHBle128", "BluetoothGattServer对象获取不到 为null");
                this.qrCodeListener.OnBlueToothQrCodeShowDefault();
                this.checkDeviceListener.OnCheckDevice(5);
            }

        } catch (Exception e) {
            // Any exception, including the characteristic and addService failures thrown above,
            // ends as advertise state 7.
            LogUtil.e("SHBle128", "startBleAdvertiser错误:" + e.getMessage());
            MpassMonitorUtil.reportError(MpassMonitorUtil.ErrorCode.Error21001.getErrorCode());
            this.bluetoothListener.OnBlueToothAdvertiseStateChange(7);
        }
    }

    /**
     * 停止发送广播任务及广播
     */
    private void stopAdvertising() {
        // Below Lollipop there is nothing to stop, since advertising never starts there.
        if (this.activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // Clearing the receiving flag drops any partly collected gate record; further data writes
        // are ignored until the next pairing.
        this.receivingData = false;
        this.cancelAdvertiseTask();
        // The timer is cancelled even with Bluetooth off, but the advertiser is only asked to stop
        // while the adapter is on.
        if (!isBluetoothOn()) {
            return;
        }
        if (this.advertiseCallback != null) {
            BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeAdvertiser() != null) {
                bluetoothAdapter.getBluetoothLeAdvertiser().stopAdvertising(this.advertiseCallback);
            }
        }
    }

    /**
     * Needs all three files (code, process key, interval); if any is missing, loaded data is
     * cleared and a type 1 request goes out instead.
     */
    private void loadLocalQrCode() {
        boolean islocal = false;
        byte[] qrCodeBytes = FileUtil.readFile(this.qrFilePath);
        byte[] byteProcessKeys = FileUtil.readFile(this.processKeyFilePath);
        byte[] intervalBytes = FileUtil.readFile(this.refreshIntervalFilePath);
        if (qrCodeBytes == null || byteProcessKeys == null || intervalBytes == null) {
            LogUtil.i("SHBle128", "本地不存在二维码数据文件");
            MetroQrCodeOperator.data = null;
            this.requestQrCode(1);
        } else {
            LogUtil.i("SHBle128", "本地存在二维码数据文件");
            islocal = true;
        }
        /**
         * 尝试读取本地文件并解密
         */
        if (islocal) {
            try {
                String qrCode = HexUtils.bytesToString(qrCodeBytes);
                String processKeys = HexUtils.bytesToString(byteProcessKeys);
                String refreshInterval = HexUtils.bytesToString(intervalBytes);
                String decryptQrCode = QrCodeUtils.decrypt(this.userMobile, qrCode);
                String decryptProcessKeys = QrCodeUtils.decrypt(this.userMobile, processKeys);
                String decryptRefreshInterval = QrCodeUtils.decrypt(this.userMobile, refreshInterval);
                LogUtil.i("SHBle128", "解密成功");

                // The status file is saved as plain "in" or "out" text by saveQrCodeFiles, so it
                // is read without decryption; any other text leaves showDirection unchanged.
                byte[] direction = FileUtil.readFile(this.statusFilePath);

                String strDirection = "";
                if (direction != null) {
                    strDirection = HexUtils.bytesToString(direction);
                }
                if (strDirection.equals("")) {
                    this.showDirection = 0;
                }
                if (strDirection.equals("in")) {
                    this.showDirection = 1;
                }
                if (strDirection.equals("out")) {
                    this.showDirection = 0;
                }
                // A non-numeric interval throws NumberFormatException, which lands in the generic
                // catch and requests a new code.
                MetroQrCodeOperator.initLocalData(decryptQrCode, decryptProcessKeys, Integer.parseInt(decryptRefreshInterval));
                if (autoSave) {
                    MetroQrCodeOperator.buildInfoReport();
                }
                LogUtil.i("SHBle128", "是否需要强制联网生码请求 isRefreshFromServer:" + this.refreshFromServer);
                // The stored code is shown straight away only when no forced refresh is set and
                // the network is down. A forced refresh throws a plain refresh error handled as a
                // type 1 request; with network, the show-code refresh error leads to
                // requestQrCodeWithRefresh(1, true).
                if (refreshFromServer) {
                    //判断是否需要强制联网刷新,是直接抛刷新异常.
                    throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "二维码需要强制联网刷新");
                } else if (NetworkUtils.isNetworkAvailable(activity)) {
                    //有网络 走精细化发码逻辑
                    LogUtil.i("SHBle128", "有网络 精细化发码逻辑");
                    throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH_SHOW_QRCODE, "二维码需要联网刷新,精细化发码逻辑");
                }
                LogUtil.i("SHBle128", "无网络 显示二维码");
                this.showQrCode();
            } catch (MetroQrCodeException e) {
                // Errors from initLocalData land here too; a phone-time error only notifies the
                // listener and requests nothing.
                if (e.getType().getCode() == MetroQrCodeExcetpionType.QRCODE_PHONE_TIME_ERROR.getCode()) {
                    LogUtil.e("SHBle128", "手机时间与服务器时间误差过大");
                    qrCodeListener.phoneTimeValidateError();
                } else if (e.getType().getCode() == MetroQrCodeExcetpionType.QRCODE_REFERSH_SHOW_QRCODE.getCode()) {
                    LogUtil.e("SHBle128", "二维码需要联网刷新,超时显示二维码");
                    this.requestQrCodeWithRefresh(1, true);
                } else {
                    LogUtil.e("SHBle128", "二维码数据错误 或 已过期:" + e.getMessage());
                    this.requestQrCode(1);
                }
            } catch (Exception e) {
                LogUtil.e("SHBle128", "解密二维码数据失败 一般由于用户篡改了数据:" + e.getMessage());
                this.requestQrCode(1);
            }

        }
    }

    /**
     * 显示二维码，开启广播及定时检测二维码数据
     */
    public void showQrCode() {

        // willExpireWithin(1) only raises a listener warning; the code is still rendered and
        // broadcast.
        if (MetroQrCodeOperator.willExpireWithin(1)) {
            qrCodeListener.QRCodeTimeComeError();
        }
        // Renders a 450 by 450 image of the hex data, with the logo resource in the middle when
        // showLogo is set.
        byte[] bytes = QrImageUtils.createQrCodeImage(
                this.activity,
                MetroQrCodeOperator.getDataHex(),
                450,
                450,
                this.showLogo ? BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.qrcode_logo) : null
        );
        if (bytes != null) {
            // The listener receives the image before the server starts, so the code stays on
            // screen even if advertising later fails.
            this.qrCodeListener.showQrCode(MetroQrCodeOperator.getDataHex(), bytes, showDirection);
            LogUtil.i("SHBle128", "开始发广播");
            this.startGattServer();
            LogUtil.i("SHBle128", "每隔" + MetroQrCodeOperator.qrInterval + "s 定时检测二维码数据");
            this.cancelRefreshTask();
            this.refreshTimer = new Timer();
            this.refreshTask = new QrRefreshTask();
            // Delay and period are both qrInterval seconds; for qrInterval 30 the first check runs
            // after 30000 ms and then every 30000 ms. Timer.schedule throws
            // IllegalArgumentException when that period is zero or negative.
            this.refreshTimer.schedule(this.refreshTask, MetroQrCodeOperator.qrInterval * 1000, MetroQrCodeOperator.qrInterval * 1000);
            MpassMonitorUtil.reportQrCodeShow("success", "", MetroQrCodeOperator.getDataHex());
        } else {
            qrCodeListener.createQrCodeError();
            MpassMonitorUtil.reportQrCodeShow("fail", "", null);
        }
    }
    /**
     * 销毁库.释放资源
     */
    public void destroy() {
        // Without an activity the library was never set up. destroy does not cancel timers,
        // advertising or the server; stop does that.
        if (this.activity == null) {
            return;
        }

        this.destroyed = true;
        LogUtil.i("SHBle128", "128sdk destroy");
        try {
            if (this.vibrator != null) {
                this.vibrator.cancel();
            }
        } catch (Exception e1) {
            LogUtil.e("SHBle128", "" + e1.getMessage());
        }
    }

    /**
     * 停止库，停止服务并释放内存
     */
    public void stop() {
        if (this.activity == null) {
            return;
        }

        LogUtil.i("SHBle128", "128sdk stop");
        try {
            //关闭常亮
            ScreenUtils.setKeepScreenOn(this.activity, false);
            //1.停止请求二维码.[停止定时器，关闭监听广播]
            //定时刷新二维码（定时检测当前二维码数据）
            this.cancelRefreshTask();
            //定时重启广播任务
            this.stopAdvertising();
            //2.清空gatt服务

            if(this.gattService != null){
                this.gattService = null;
            }
            // clearServices and close free the server; the next showQrCode opens a new one through
            // startGattServer.
            if (this.gattServer != null) {
                this.gattServer.clearServices();
                this.gattServer.close();
                this.gattServer = null;
            }
            //3.删除闸机回应判断
            if (this.handler != null && this.connectionCheckTask != null) {
                this.handler.removeCallbacks(this.connectionCheckTask);
            }
            //4.取消注册广播接收器
            if (this.bluetoothStateReceiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example when stop runs without start; the catch only logs it.
                this.activity.unregisterReceiver(this.bluetoothStateReceiver);
            }
        } catch (Exception e1) {
            LogUtil.e("SHBle128", "" + e1.getMessage());
        }
        // After this, WriteRequestTask no longer posts connectionCheckTask, because it checks the
        // handler for null.
        this.handler = null;
        this.connected = false;
    }

    /**
     * 定时发送广播任务类
     */
    private class AdvertiseTask extends TimerTask {
        private AdvertiseTask() {
        }

        @Override
        public void run() {
            // Runs on the Timer thread; a live gate link skips the restart so the current
            // advertisement and connection are left as they are.
            if (BleQrCodeSender.this.connected) {
                LogUtil.i("SHBle128", "设备已建立连接，不重启广播");
            } else {
                BleQrCodeSender.this.startAdvertising();

            }
        }
    }

    /**
     * 校验二维码数据Task
     */
    private class QrRefreshTask extends TimerTask {
        private QrRefreshTask() {
        }

        @Override
        public void run() {
            LogUtil.i("SHBle128", "[ 开始自动刷新  检测二维码 ]");
            // Runs on the Timer thread; a live gate link skips the check until the connection
            // ends.
            if (!BleQrCodeSender.this.connected) {
                BleQrCodeSender.this.checkQrCode();
            } else {
                LogUtil.i("SHBle128", "与闸机连接未断开 不进行刷新二维码");
            }
        }
    }

    /**
     * 延迟检测连接任务
     * 非BOM时主动断开与闸机的连接
     */
    Runnable connectionCheckTask = new Runnable() {
        @Override
        public void run() {
            // Posted for 3000 ms after each accepted pairing write; a non-BOM gate is cut off then
            // even if the exchange is still running.
            if (!BleQrCodeSender.this.isBom) {
                BleQrCodeSender.this.disconnectGate();
            } else {
                LogUtil.i("SHBle128", "BOM 不主动断开与闸机连接");
            }

        }
    };
    //蓝牙状态广播接收器
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered by start and removed by stop; runs on the main thread for each adapter
            // state change.
            String action = intent.getAction();
            if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                // A missing state extra reads as 0, which matches no case; turning-on and
                // turning-off states also fall through with no action.
                int blueState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                switch (blueState) {
                    case BluetoothAdapter.ERROR:
                        LogUtil.i("SHBle128", "蓝牙打开失败");
                        MpassMonitorUtil.reportError(MpassMonitorUtil.ErrorCode.Error20006.getErrorCode());
                        BleQrCodeSender.this.bluetoothListener.OnBlueToothStateChange(2);
                        BleQrCodeSender.this.qrCodeListener.OnBlueToothQrCodeShowDefault();
                        break;
                    // The server is closed here so that the next STATE_ON
                    // rebuilds everything through checkBluetoothSupport.
                    case BluetoothAdapter.STATE_OFF:
                        LogUtil.i("SHBle128", "蓝牙关闭成功");
                        BleQrCodeSender.this.qrCodeListener.OnBlueToothQrCodeShowDefault();
                        if (BleQrCodeSender.this.gattService != null) {
                            BleQrCodeSender.this.gattService = null;
                        }

                        if (BleQrCodeSender.this.gattServer != null) {
                            BleQrCodeSender.this.gattServer.clearServices();
                            BleQrCodeSender.this.gattServer.close();
                            BleQrCodeSender.this.gattServer = null;
                        }


                        BleQrCodeSender.this.cancelRefreshTask();
                        BleQrCodeSender.this.stopAdvertising();
                        BleQrCodeSender.this.bluetoothListener.OnBlueToothStateChange(3);
                        break;
                    // The full support check follows, which reloads the code and, through
                    // showQrCode, reopens the server closed on STATE_OFF.
                    case BluetoothAdapter.STATE_ON:
                        LogUtil.i("SHBle128", "蓝牙打开成功");

                        BleQrCodeSender.this.bluetoothListener.OnBlueToothStateChange(1);

                        BleQrCodeSender.this.checkBluetoothSupport();
                }
            }
        }
    };
    /**
     * GATT服务回调
     */
    private BluetoothGattServerCallback gattCallback = new GattServerCallback(this);
    /**
     * 定时发送广播
     */
    final void scheduleAdvertising() {
        // Called from startGattServer or onServiceAdded once the service exists on the server.
        if (!isBluetoothOn()) {
            return;
        }
        this.cancelAdvertiseTask();
        //调用startAdvertising
        this.advertiseTimer = new Timer();
        this.advertiseTask = new AdvertiseTask();

        // From Android O on, AdvertiseTask runs once; below O it runs at once and then every 10000
        // ms, each run restarting advertising unless a gate is connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //调用startAdvertising
            this.advertiseTimer.schedule(this.advertiseTask, 0L);
        } else {
            this.advertiseTimer.schedule(this.advertiseTask, 0L, 10000L);
        }
    }

    private boolean isBluetoothOn() {
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        } else if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
            LogUtil.i("SHBle128", "蓝牙未打开");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 开始发码操作
     */
    public void start(boolean isRefreshFromServer) {
        // Steps run in order: the legacy check so an 84-byte file is upgraded before loading, the
        // refresh flag so loadLocalQrCode sees it, screen kept on, receiver registered, then the
        // support check.
        if (this.activity == null) {
            return;
        }

        LogUtil.i("SHBle128", "128sdk start");
        this.upgradeLegacyQrCode();
        this.refreshFromServer = isRefreshFromServer;
        ScreenUtils.setKeepScreenOn(this.activity, true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        this.activity.registerReceiver(this.bluetoothStateReceiver, filter);
        // With a gate still connected, the existing session is left alone and nothing is reloaded.
        if (!this.connected) {
            this.checkBluetoothSupport();
        } else {
            LogUtil.i("SHBle128", "闸机连接未断开");
        }

    }
    /**
     * 接收服务器返回的二维码数据
     *
     * @param metroQrCodeInfo 服务器返回的二维码数据
     */
    public void onServerQrCode(final MetroQrCodeInfo metroQrCodeInfo) {
        // Latency is the time since the last request went out; with no earlier request only the
        // response time is kept.
        qrResponseTime = new Date();
        if (qrRequestTime != null) {
            MpassMonitorUtil.reportQrCodeRequest("success", (qrResponseTime.getTime() - qrRequestTime.getTime()) + "");
        }

        // A valid response clears the forced-refresh flag, so the next loadLocalQrCode does not
        // force another request.
        if (metroQrCodeInfo != null) {
            this.refreshFromServer = false;
            try {
                LogUtil.i("SHBle128", "联网组装二维码");
                MetroQrCodeOperator.refreshQrCode(metroQrCodeInfo);
                LogUtil.i("SHBle128", "服务器端返回的数据格式校验OK");
                if (autoSave) {
                    MetroQrCodeOperator.buildInfoReport();
                }
                // The code is shown before the files are written, so a failed save leaves the new
                // code on screen and the old files on disk; the status file is not touched here.
                this.showQrCode();
                this.saveQrCodeFiles(
                        MetroQrCodeOperator.getDataHex(),
                        metroQrCodeInfo.getProcessKey(),
                        null,
                        metroQrCodeInfo.getQrInterval() + ""
                );
            } catch (MetroQrCodeException e) {
                if (e.getType().getCode() == MetroQrCodeExcetpionType.QRCODE_PHONE_TIME_ERROR.getCode()) {
                    qrCodeListener.phoneTimeValidateError();
                } else {
                    LogUtil.e("SHBle128", "二维码数据有误:" + e.getMessage());
                }
            } catch (Exception e2) {
                LogUtil.e("SHBle128", "二维码组装其他错误:" + e2.getMessage());
            }
        } else {
            // A null response means no code could be produced: the default image is shown and
            // advertising stops, with no retry from here.
            qrCodeListener.OnBlueToothQrCodeShowDefault();
            LogUtil.i("SHBle128", "联网返回数据metroQrCodeInfo为null 无生码能力");
            this.stopAdvertising();
        }

    }

    /**
     * Writes each non-empty argument to its file and skips null or empty ones. Code, process key
     * and interval are encrypted with the user mobile, the process key uppercased first; direction
     * is stored as plain text. The first failed write throws, so later files are not written and
     * the result is false; for example, a failed process key write leaves the new code file saved
     * and the interval file unchanged.
     */
    private boolean saveQrCodeFiles(String qrCode, String processKeys, String direction, String interval) {
        boolean flag = true;
        try {

            if (!TextUtils.isEmpty(qrCode) && !FileUtil.saveFile(QrCodeUtils.encrypt(this.userMobile, qrCode), this.cityName, this.mobileHash + this.payTypeSuffix + "metro_qr.metro")) {
                throw new Exception("保存文件 FILE_NAME_METRO_QRCODE_128  失败");
            }

            if (!TextUtils.isEmpty(processKeys) && !FileUtil.saveFile(QrCodeUtils.encrypt(this.userMobile, processKeys.toUpperCase()), this.cityName,  this.mobileHash + this.payTypeSuffix + "metro_processkey.metro")) {
                throw new Exception("保存文件 FILE_NAME_METRO_PROCESSKEY_128  失败");
            }

            if (!TextUtils.isEmpty(direction) && !FileUtil.saveFile(direction, this.cityName, this.mobileHash + "status.metro")) {
                throw new Exception("保存文件 FILE_NAME_METRO_STATUS_128  失败");
            }

            if (!TextUtils.isEmpty(interval) && !FileUtil.saveFile(QrCodeUtils.encrypt(this.userMobile, interval), this.cityName, this.mobileHash + this.payTypeSuffix + "metro_refreshInterval.metro")) {
                throw new Exception("保存文件 FILE_NAME_METRO_INTERVAL_128  失败");
            }
        } catch (Exception e) {
            LogUtil.e("SHBle128", "保存二维码 失败:" + e.getMessage());
            flag = false;
        }
        return flag;
    }

    /**
     * 请求二维码
     *
     * @param qrcodeRefreshType 二维码刷新类型
     */
    private void requestQrCode(int qrcodeRefreshType) {
        this.requestQrCodeWithRefresh(qrcodeRefreshType, false);
    }

    /**
     * 请求二维码
     *
     * @param qrcodeRefreshType 二维码刷新类型
     * @param isRefreshByServer 是否强制联网刷新二维码
     */
    @SuppressLint("HandlerLeak")
    private void requestQrCodeWithRefresh(final int qrcodeRefreshType, final boolean isRefreshByServer) {
        // Requests are throttled by time, not by completion. With lastRequestTime at 0 ms: a call
        // at 500 ms passes and sets qrRequesting; a call at 1500 ms returns; a call at 2600 ms
        // sees more than 2000 ms, resets the flag, moves the time to 2600 and passes.
        if (new Date().getTime() - lastRequestTime > 2000) {
            qrRequesting = false;
            lastRequestTime = new Date().getTime();
        }
        if (qrRequesting) {
            return;
        }
        qrRequesting = true;
        qrRequestTime = new Date();
        // The default image replaces the current code while the request runs.
        qrCodeListener.OnBlueToothQrCodeShowDefault();

        // An outside listener receives the refresh type and flag and the internal POST is skipped;
        // its data comes back only if it calls onServerQrCode.
        if (this.outsideQrListener != null) {
            this.outsideQrListener.getQrCode(qrcodeRefreshType, isRefreshByServer);
        } else {
            this.insideQrListener.onGetQrCodeLoaingShow();
            HashMap<String, String> requestBody = new HashMap<>();
            requestBody.put("metroUid", this.metroUid);
            requestBody.put("merchantCode", this.merchantCode);
            // The reply handler runs on the main looper with the response JSON in msg.obj; a null
            // body or a JSON error both end in onServerQrCode(null).
            RequestSender.getInstance().sendPost(this.activity, Config.qrCodeOperation, requestBody, new Handler(this.activity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    BleQrCodeSender.this.insideQrListener.onGetQrCodeLoaingDismiss();
                    JSONObject json = (JSONObject) msg.obj;
                    if (json != null) {
                        try {
                            // errCode "9999" is the only success value here; other codes go to
                            // OnBlueToothQrGetCodeError before the null path.
                            if (json.getString("errCode").equals("9999")) {
                                MetroQrCodeInfo metroQrCodeInfo = new MetroQrCodeInfo();
                                // Response fields map onto MetroQrCodeInfo one by one; the
                                // Bluetooth address is the mobile text with "0" appended, and
                                // location and OS are fixed values.
                                metroQrCodeInfo.setQrInterval(Integer.parseInt(json.getString("refreshInterval")));
                                metroQrCodeInfo.setProcessKey(json.getString("processKey"));
                                metroQrCodeInfo.setOperatorOS((byte) 0);
                                metroQrCodeInfo.setBluetoothAddress(json.getString("mobile") + "0");
                                metroQrCodeInfo.setUserToken(json.getString("accountToken"));
                                metroQrCodeInfo.setCertCode(json.getString("accountCertCode"));
                                metroQrCodeInfo.setCardMac(json.getString("channelMac"));
                                metroQrCodeInfo.setLocation("ffff");
                                metroQrCodeInfo.setCardType(json.getString("cardType"));
                                metroQrCodeInfo.setProcessDataMac(json.getString("dataMac"));
                                metroQrCodeInfo.setFactor(json.getString("factor"));
                                BleQrCodeSender.this.onServerQrCode(metroQrCodeInfo);
                            } else {
                                BleQrCodeSender.this.insideQrListener.OnBlueToothQrGetCodeError(json.getString("errCode"), json.getString("errMsg"));
                                BleQrCodeSender.this.onServerQrCode(null);
                            }
                        } catch (JSONException e) {
                            Log.e("SHBle128", e.getMessage());
                            BleQrCodeSender.this.onServerQrCode(null);
                        }
                    } else {
                        BleQrCodeSender.this.onServerQrCode(null);
                    }

                }
            });
        }
    }

    /**
     * 开启BLE广播
     */
    private void startAdvertising() {
        // Needs Lollipop and an enabled adapter; otherwise it returns without touching the
        // advertiser.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !this.isBluetoothOn()){
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        // Connectable, low-latency, high-power settings with timeout 0, so the advertisement has
        // no time limit.
        if (this.advertiseSettings == null) {
            AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
            settingsBuilder.setConnectable(true);
            settingsBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
            settingsBuilder.setTimeout(0);
            settingsBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
            this.advertiseSettings = settingsBuilder.build();
        }

        if (this.advertiseData == null) {
            AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
            // The advertisement carries only manufacturer data under id 76 holding the
            // getBluetoothMac bytes.
            dataBuilder.addManufacturerData(76, MetroQrCodeOperator.getBluetoothMac());
            this.advertiseData = dataBuilder.build();
        }

        if (this.scanResponseData == null) {
            AdvertiseData.Builder builder = new AdvertiseData.Builder();
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

            // The device name goes into the scan response only when shorter than five characters;
            // otherwise the response is empty.
            if (bluetoothAdapter != null && bluetoothAdapter.getName() != null && bluetoothAdapter.getName().length() < 5) {
                builder.setIncludeDeviceName(true);
            }
            this.scanResponseData = builder.build();
        }
        // The running advertisement with the same callback is stopped first and the new one starts
        // 100 ms later on the main looper, so each AdvertiseTask run replaces the advertisement
        // rather than stacking a second start.
        if (bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().getBluetoothLeAdvertiser() != null) {
            bluetoothManager.getAdapter().getBluetoothLeAdvertiser().stopAdvertising(this.advertiseCallback);
        }
        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().getBluetoothLeAdvertiser() != null) {
                    bluetoothManager.getAdapter().getBluetoothLeAdvertiser().startAdvertising(advertiseSettings, advertiseData, scanResponseData, advertiseCallback);
                }
            }
        }, 100L);
    }

    /**
     * 发送闸机响应数据
     *
     * @param device         客户端设备
     * @param requestBytes   接收到的数据
     * @param responseBytes 要发送的应答数据
     */
    final void sendGateResponse(BluetoothDevice device, byte[] requestBytes, byte[] responseBytes) {
        // Reached from ResponseSendTask with the reassembled 60-byte record as requestBytes and
        // the success reply as responseBytes.
        LogUtil.i("SHBle128", SHQRLib.getIsDayTicket() ? "日票" : "非日票");
        // A day ticket with a non-maglev reply and a card id mismatch stops here: the gate gets no
        // reply and only OnDayTicketWithMaglev is called.
        if (SHQRLib.getIsDayTicket() && responseBytes[4] != 108 && MetroQrCodeOperator.hasCardIdMismatch(requestBytes)) {
            LogUtil.i("SHBle128", "当前为磁浮站点，日票不支持磁浮，流程终止。");
            qrCodeListener.OnDayTicketWithMaglev();
        } else {
            LogUtil.i("SHBle128", "发送正确32应答码数据:" + HexUtils.bytesToHex(responseBytes));
            // The reply is sent only while the server still has the service; otherwise nothing
            // happens, not even a listener call.
            if (gattServer != null && gattServer.getService(UUID.fromString("000018F0-0000-1000-8000-00805F9B34FB")) != null) {
                BluetoothGattCharacteristic readCharacteristic = gattServer.getService(UUID.fromString("000018F0-0000-1000-8000-00805F9B34FB")).getCharacteristic(UUID.fromString("00002AF0-0000-1000-8000-00805F9B34FB"));
                readCharacteristic.setValue(responseBytes);

                if (device != null) {
                    if (gattServer.notifyCharacteristicChanged(device, readCharacteristic, false)) {
                        LogUtil.i("SHBle128", "发送正确32成功 ");
                        MpassMonitorUtil.reportSuccessReply(HexUtils.bytesToHex(responseBytes));
                        // Ride data is worked out only after the notification succeeds; a failed
                        // notify only logs.
                        boolean isMaglev = responseBytes[4] == 108;
                        String cardType = MetroQrCodeOperator.getCardType();
                        int vehicleType;
                        int direction;
                        // A card id mismatch marks vehicle type 2 with direction from the extended
                        // flag; otherwise type 1 with direction from the refresh flag. Direction 1
                        // means entry and 2 exit.
                        if (MetroQrCodeOperator.hasCardIdMismatch(requestBytes)) {
                            vehicleType = 2;
                            if (MetroQrCodeOperator.isExtendedFlagSet(requestBytes)) {
                                direction = 1;
                            } else {
                                direction = 2;
                            }

                            if (direction == 1) {
                                // On this path the gate's station is request bytes 48 and 49, and
                                // the other end comes from stored code bytes 60-61 (station) and
                                // 62-65 (time); gate numbers are left empty.
                                this.inStationNo = HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 48, 50));
                                this.inGateNo = "";
                                this.outStationNo = HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 60, 62));
                                this.outGateNo = "";
                                this.inTime = this.dateFormat.format(Calendar.getInstance(Locale.CHINA).getTime());
                                // The four bytes are read as one hex number of seconds, times
                                // 1000, minus 28,800,000 ms; for example bytes 00 00 70 80 give
                                // 0x7080 = 28800 s = 28,800,000 ms, which becomes 0 ms, the epoch.
                                // parseInt accepts at most 7FFFFFFF.
                                this.outTime = this.dateFormat.format(new Date(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 62, 66)), 16) * 1000L - 28800000L));
                            } else {
                                this.inStationNo = HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 60, 62));
                                this.inGateNo = "";
                                this.outStationNo = HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 48, 50));
                                this.outGateNo = "";
                                this.inTime = this.dateFormat.format(new Date(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 62, 66)), 16) * 1000L - 28800000L));
                                this.outTime = this.dateFormat.format(Calendar.getInstance(Locale.CHINA).getTime());
                            }
                        } else {
                            vehicleType = 1;
                            if (MetroQrCodeOperator.isRefreshFlagSet(requestBytes)) {
                                direction = 1;
                            } else {
                                direction = 2;
                            }

                            if (direction == 1) {
                                // Entry reads this station and gate from request bytes 4-7, the
                                // out station and gate from 25-28 and the out time from 29-32;
                                // exit reads the in station and gate from 17-20, the in time from
                                // 21-24 and this station and gate from 4-7.
                                this.inStationNo = HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 4, 6));
                                this.inGateNo = HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 6, 8));
                                this.outStationNo = HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 25, 27));
                                this.outGateNo = HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 27, 29));
                                this.inTime = this.dateFormat.format(Calendar.getInstance(Locale.CHINA).getTime());
                                this.outTime = this.dateFormat.format(new Date(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 29, 33)), 16) * 1000L - 28800000L));
                            } else {
                                this.inStationNo = HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 17, 19));
                                this.inGateNo = HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 19, 21));
                                this.outStationNo = HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 4, 6));
                                this.outGateNo = HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 6, 8));
                                this.inTime = this.dateFormat.format(new Date(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(requestBytes, 21, 25)), 16) * 1000L - 28800000L));
                                this.outTime = this.dateFormat.format(Calendar.getInstance(Locale.CHINA).getTime());
                            }
                        }

                        // Names come from synced station data, or from DefaultData.STATION_DATA
                        // when none is stored. Each lookup takes the first entry whose trimmed
                        // stationNo equals the hex text exactly; a JSON error keeps the previous
                        // names.
                        try {
                            String doc = StationData.readStationData(this.activity);
                            JSONObject json;
                            if (doc == null) {
                                json = new JSONObject(DefaultData.STATION_DATA);
                            } else {
                                json = new JSONObject(doc);
                            }

                            JSONArray arr = json.getJSONArray("stationList");

                            //进站
                            for (int i = 0; i < arr.length(); ++i) {
                                if (arr.getJSONObject(i).getString("stationNo").trim().equals(this.inStationNo)) {
                                    this.inStationName = arr.getJSONObject(i).getString("stationName").trim();
                                    break;
                                }
                            }
                            //出站
                            for (int i = 0; i < arr.length(); ++i) {
                                if (arr.getJSONObject(i).getString("stationNo").trim().equals(this.outStationNo)) {
                                    this.outStationName = arr.getJSONObject(i).getString("stationName").trim();
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.e("SHBle128", "站点匹配解析失败  ");
                        }

                        //磁浮进站逻辑
                        if (!isMaglev && MetroQrCodeOperator.hasCardIdMismatch(requestBytes) && direction == 1) {
                            LogUtil.i("SHBle128", "磁浮进站，触发检测票价");
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                LogUtil.i("SHBle128", "有网络，校验是否有磁浮生码能力");
                                requestQrCode(2);
                            } else {
                                LogUtil.i("SHBle128", "无网络，不校验是否有磁浮生码能力");
                            }
                        }
                        LogUtil.i("SHBle128", "回写数据到内存 ");
                        // The gate record is written into the code data, then saved with the
                        // direction as "in" or "out", which loadLocalQrCode later turns into
                        // showDirection 1 or 0.
                        MetroQrCodeOperator.applyRefreshRecord(requestBytes);
                        if (autoSave) {
                            MetroQrCodeOperator.buildInfoReport();
                        }
                        LogUtil.i("SHBle128", "回写数据到本地文件 ");
                        saveQrCodeFiles(
                                MetroQrCodeOperator.getDataHex(),
                                null,
                                direction == 1 ? "in" : "out",
                                null
                        );
                        LogUtil.i("SHBle128", "开始重新渲染二维码 ");
                        byte[] qrcodeBytes = QrImageUtils.createQrCodeImage(
                                activity,
                                MetroQrCodeOperator.getDataHex(),
                                450,
                                450,
                                showLogo ? BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.qrcode_logo) : null
                        );
                        if (qrcodeBytes != null) {
                            // showDirection changes only when the new image was created.
                            showDirection = direction;
                            qrCodeListener.showQrCode(MetroQrCodeOperator.getDataHex(), qrcodeBytes, showDirection);
                        } else {
                            qrCodeListener.createQrCodeError();
                        }
                        qrCodeListener.OnBlueToothQrCodeVisible();
                        LogUtil.i("SHBle128", "卡类型:" + cardType + ",坐车类型:" + (vehicleType == 1 ? "地铁" : "磁浮") + ",进站站点名字：" + inStationName + ",进站站点编号：" + inStationNo + ",进站闸机编号：" + inGateNo + ",进站时间：" + inTime + ",出站站点名字：" + outStationName + ",出站站点编号：" + outStationNo + ",出站闸机编号：" + outGateNo + ",出站时间：" + outTime + ",进出站：" + (direction == 1 ? "进站" : "出站") + ",是否BOM:" + (isMaglev ? "是" : "不是"));
                        LogUtil.i("SHBle128", "回写后的二维码数据:" + MetroQrCodeOperator.getDataHex());
                        // The reported duration is gate time minus connectTime, set at pairing;
                        // pairing 850 ms before this point reports "850".
                        gateTime = new Date();
                        if (direction == 1) {
                            MpassMonitorUtil.reportGateIn(isMaglev, inStationNo + inGateNo, inStationName, (gateTime.getTime() - connectTime.getTime()) + "", MetroQrCodeOperator.getDataHex());
                        } else {
                            MpassMonitorUtil.reportGateOut(isMaglev, outStationNo + outGateNo, outStationName, (gateTime.getTime() - connectTime.getTime()) + "", MetroQrCodeOperator.getDataHex());
                        }

                        // Repeat index -1 plays the pattern once; the VibrationEffect form is used
                        // from Android O, the array form below it.
                        if (vibrator.hasVibrator()) {
                            //等待100ms振动400ms，重复两次
                            long[] pattern = {100, 400, 100, 400};

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                VibrationEffect effect = VibrationEffect.createWaveform(pattern, -1);
                                vibrator.vibrate(effect);
                            } else {
                                vibrator.vibrate(pattern, -1);
                            }
                        }
                        // The listener gets the full ride record last, after files, image and
                        // reports are updated.
                        qrCodeListener.OpenDoorSuccess(cardType, vehicleType, inStationName, inStationNo, inGateNo, inTime, outStationName, outStationNo, outGateNo, outTime, direction, isMaglev);

                    } else {
                        LogUtil.e("SHBle128", "发送正确32失败");
                    }
                }
            }
        }
    }
}
