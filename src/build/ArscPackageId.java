/*
 * Rewrites an APK in place so that its resources.arsc, built as a shared library, carries the
 * package id given as the second argument. main copies every zip entry into a .tmp file next to
 * the APK. It hands only resources.arsc to patch, then moves the copy over the original. patch
 * finds the single package chunk and writes the id into it. It then walks the package's type
 * chunks and reorders the maps of each bag by the key they will have under that id, using
 * runtimeKey as the sort key.
 */
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/** java ArscPackageId.java APK ID: resources.arsc of aapt --shared-lib gets package id ID; bags re-sorted. */
public class ArscPackageId {
  public static void main(String[] a) throws Exception {
    Path apk = Paths.get(a[0]), tmp = Paths.get(a[0] + ".tmp");
    // Integer.decode accepts 0x7f as well as 127. sorted stays -1 until resources.arsc has been
    // patched, because patch always returns 0 or more.
    int id = Integer.decode(a[1]), sorted = -1;
    try (ZipFile in = new ZipFile(apk.toFile());
         ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
      for (ZipEntry e : Collections.list(in.entries())) {
        byte[] b = in.getInputStream(e).readAllBytes();
        if (e.getName().equals("resources.arsc")) sorted = patch(b, id);
        ZipEntry o = new ZipEntry(e.getName());
        o.setMethod(e.getMethod()); // resources.arsc stays STORED, which needs size and crc
        // Size and CRC are taken from the patched bytes; patching only overwrites bytes and never
        // changes the length.
        CRC32 crc = new CRC32();
        crc.update(b);
        o.setSize(b.length);
        o.setCrc(crc.getValue());
        out.putNextEntry(o);
        out.write(b);
      }
    }
    // Checked after both streams have closed, so the .tmp archive is complete before it replaces
    // the APK.
    if (sorted < 0) throw new IllegalStateException("no resources.arsc");
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    System.out.printf("%s: package 0x00 -> 0x%02x, %d bags re-sorted%n", apk, id, sorted);
  }

  static int patch(byte[] arsc, int id) {
    ByteBuffer b = ByteBuffer.wrap(arsc).order(ByteOrder.LITTLE_ENDIAN);
    int pkg = b.getShort(2), sorted = 0; // skip ResTable_header, string pool
    while (b.getShort(pkg) != 0x0200) pkg += b.getInt(pkg + 4);
    // The id must still be 0x00, and the package chunk must end the file; that second condition is
    // what lets the loop below run up to arsc.length.
    if (b.getInt(pkg + 8) != 0 || pkg + b.getInt(pkg + 4) != arsc.length)
      throw new IllegalStateException("want one package of id 0x00 (aapt --shared-lib)");
    b.putInt(pkg + 8, id); // ResTable_package.id
    // Example with id 0x7f: a bag naming 0x00010003 and then 0x01010000 becomes 0x01010000,
    // 0x7f010003, because the package's own attribute now ranks above the framework one.
    Comparator<byte[]> byKey = Comparator.comparingLong(m -> runtimeKey(m, id));
    for (int t = pkg + b.getShort(pkg + 2); t < arsc.length; t += b.getInt(t + 4)) {
      if (b.getShort(t) != 0x0201) continue; // ResTable_type
      if ((b.get(t + 9) & 1) != 0) throw new IllegalStateException("sparse type");
      // entryCount is at +12 and entriesStart at +16, both relative to the chunk, and the offsets
      // are a plain 32-bit array right after the chunk header; that layout is why sparse types are
      // refused.
      int n = b.getInt(t + 12), entries = t + b.getInt(t + 16), offsets = t + b.getShort(t + 2);
      for (int i = 0; i < n; i++) {
        int off = b.getInt(offsets + 4 * i), e = entries + off;
        if (off == -1 || (b.getShort(e + 2) & 1) == 0) continue; // no entry, or not a bag
        // ResTable_map_entry: size, flags, key, parent, count; then count ResTable_map of 12 bytes
        int count = b.getInt(e + 12), maps = e + b.getShort(e);
        // The maps start after the entry header, whose size is its first short; each 12-byte row
        // holds one ResTable_map, with its name first.
        byte[][] m = new byte[count][12];
        for (int j = 0; j < count; j++) System.arraycopy(arsc, maps + 12 * j, m[j], 0, 12);
        byte[][] s = m.clone();
        Arrays.sort(s, byKey); // stable
        // s holds the same row arrays as m, so Arrays.equals compares them by identity and is true
        // only when sorting moved nothing.
        if (Arrays.equals(m, s)) continue;
        sorted++;
        for (int j = 0; j < count; j++) System.arraycopy(s[j], 0, arsc, maps + 12 * j, 12);
      }
    }
    return sorted;
  }

  static long runtimeKey(byte[] map, int id) { // ResTable_map.name; 0x00 (own package) -> id
    int k = ByteBuffer.wrap(map).order(ByteOrder.LITTLE_ENDIAN).getInt();
    // Masking to an unsigned long keeps ids of 0x80 and above from making the key negative:
    // 0x00010003 with id 0x80 gives 0x80010003, which still sorts above 0x01010000.
    return (k >>> 24 == 0 ? k | id << 24 : k) & 0xffffffffL;
  }
}
