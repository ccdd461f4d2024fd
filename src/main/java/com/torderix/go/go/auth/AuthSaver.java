/*
 * Persists the authorization material the server returns for one account. saveSdkAuth decrypts the
 * SDK key pair with the caller's random key, rejects it if any required value is empty, writes it
 * to AuthStore under the account's SDK key and attaches it to the account. For time-limited grants
 * it then passes the nested QR-code grant to saveQrCodeAuth. That method decrypts each item's key,
 * recomputes its duration, resets the account's clock and generation counter, and stores the grant
 * under the account's QR key. The status methods leave the validity decision to checkers obtained
 * from AppUtils and only add logging.
 */
package com.torderix.go.go.auth;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torderix.go.go.datastore.DataHelper;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.QrCodeAuth;
import com.torderix.go.go.model.QrCodeItem;
import com.torderix.go.go.model.SdkAuth;
import com.torderix.go.go.model.go.AuthStore;
import com.torderix.go.go.queue.AccountLoggers;
import com.torderix.go.go.util.AppUtils;
import com.torderix.go.go.util.CryptoUtil;
import com.torderix.go.go.util.Logger;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.result.Result;
import com.torderix.go.go.util.result.StatusResult;

/**
 * 授权信息保存类
 */
public class AuthSaver {

    /**
     * A null sdkAuth fails before anything is decrypted or stored. An empty decrypted key or an
     * empty access app id also fails, without writing to AuthStore. On success sdkAuth is changed
     * in place: its keys hold the decrypted values, and that same object is both stored and set on
     * the account.
     */
    public static Result<Boolean,String> saveSdkAuth(AccountInfo account, @NonNull String randomKey, long currentTimeMillis, SdkAuth sdkAuth) {
        if (sdkAuth == null){
            return new Result<>(false,"SessionAuth Result is null!");
        }
        String sdkAuthPublicKey = CryptoUtil.decrypt(sdkAuth.getPublicKey(), randomKey);
        String sdkAuthPrivateKey = CryptoUtil.decrypt(sdkAuth.getPrivateKey(), randomKey);

        if (! CheckUtil.allNotEmpty(new String[]{sdkAuthPublicKey,sdkAuthPrivateKey,sdkAuth.getAccessAppId()})){
            AccountLoggers.getLogger(account).log("w","Util","saveSdkAuth","sdk授权存储失败：凭证为空");
            Logger.log("-->sdk授权存储失败：凭证为空");
            return  new Result<>(false,"one of publicKey,privateKey,accessAppId is null!");
        }

        AppUtils.debug("save:********");
        AppUtils.debug("publicKey: "+sdkAuthPublicKey);
        AppUtils.debug("privateKey: ********");

        sdkAuth.setPublicKey(sdkAuthPublicKey);
        sdkAuth.setPrivateKey(sdkAuthPrivateKey);

        // The grant is stored and committed before account.setSdkAuth, so the persisted copy and
        // the in-memory account agree once this returns true. The QR grant is saved afterwards,
        // and its boolean result is not checked.
        AuthStore.getInstance().put(account.getSdkKey(), sdkAuth);
        AuthStore.getInstance().commit();
        account.setSdkAuth(sdkAuth);

        if(sdkAuth.isTimeLimited()) {
            // 保存发码授权信息
            saveQrCodeAuth(account, currentTimeMillis, randomKey, sdkAuth.getQrCodeAuth());
        }
        Logger.log("-->sdk授权存储成功");
        return new Result<>(true,"");
    }

    /**
     * Items with no code are skipped, so their key stays encrypted and neither the clock nor the
     * counter is touched. Every other item writes the same account clock key, so with several
     * items the stored clock ends up holding the last processed item's computed duration.
     */
    private static void applyQrCodeItemAuth(AccountInfo account, @NonNull String randomKey, long currentTimeMillis, long clockTime, QrCodeItem qrCodeItem) {
        if(qrCodeItem == null || TextUtils.isEmpty(qrCodeItem.getCode())){
            return;
        }

        String encryptedKey = qrCodeItem.getEncryptedKey();
        String key = AppUtils.decryptKey(encryptedKey, randomKey);
        qrCodeItem.setKey(key);

        String duration= qrCodeItem.getDuration();
        long calculateDuration = AppUtils.computeDuration(currentTimeMillis, clockTime, duration);
        qrCodeItem.setDuration(calculateDuration);
        // 重置时间
        DataHelper.saveClockTime(account.getClockKey(),calculateDuration+"");
        // 重置发码计数
        DataHelper.resetQrCodeGenCount(account.getQrKey());
    }
    /**
     *  保存发码授权信息
     * @param account
     * @param currentTimeMillis
     * @param randomKey
     * @param qrCodeAuth
     */
    public static boolean saveQrCodeAuth(AccountInfo account, long currentTimeMillis, String randomKey, QrCodeAuth qrCodeAuth) {
        // 保存发码授权信息
        long clockTime = System.currentTimeMillis();
        // clockTime is read once before the loop, so every item is computed against the same
        // save-time instant. currentTimeMillis is the time the session request was sent.
        if (CheckUtil.isNotEmpty(qrCodeAuth.getItems())) {
            for (QrCodeItem qrCodeItem : qrCodeAuth.getItems()) {
                applyQrCodeItemAuth(account, randomKey, currentTimeMillis, clockTime, qrCodeItem);
            }
        }
        // The grant is stored even when it has no items, and the method returns true whenever it
        // completes.
        AuthStore.getInstance().put(account.getQrKey(),qrCodeAuth);
        AuthStore.getInstance().commit();
        AccountLoggers.getLogger(account).log("w","BwtRideCodeSdk","saveQrCodeAuth","saveQrCodeAuth-->储存发码授权 储存完毕 ");
        // 返回true
        return true;
    }

    /**
     * 检查会话授权状态，返回true表示授权有效
     * @param account
     */
    public static boolean checkSdkAuthStatus(AccountInfo account) {

        // Only the boolean leaves this method; the reason is logged together with the user id when
        // the session is invalid.
        StatusResult<Boolean,String,String,String> statusResult = getSdkAuthStatus(account);

        if(!statusResult.valid){
            Logger.log(String.format("userId:%s checkSdkAuthStatus--> reason:%s", account.getUserId(),statusResult.reason));
        }
        return statusResult.valid;
    }

    /**
     * @param account
     * @return 校验结果，返回StatusResult
     */
    public static StatusResult<Boolean, String, String, String> getSdkAuthStatus(AccountInfo account) {

        // AppUtils chooses the checker per account, so the rule applied can differ between
        // accounts.
        return AppUtils.getAuthChecker(account).check(account);
    }

    /**
     * Synchronized on the AuthSaver class, so concurrent QR status checks run one at a time.
     * Invalid results are also written to the debug log in full.
     */
    synchronized
    public static StatusResult<Boolean,String,Boolean,Boolean> getQrAuthStatus(AccountInfo account) {
        StatusResult<Boolean, String, Boolean, Boolean> authStatus = AppUtils.checkQrAuth(account);
        if (!authStatus.valid){
            AppUtils.debug(authStatus.toString());
        }
        return authStatus;

    }
}
