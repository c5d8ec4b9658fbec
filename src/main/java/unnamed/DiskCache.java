/*
 * Synchronized file cache of web resources. write stores the data file named by info.fileName and
 * its JSON info file, then trims the cache to capacity. getInfo and readData read them back,
 * returning null when a file is absent. Eviction counts .info files and deletes the oldest by
 * modification time, removing data and info together.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Web resources stored in one directory: the data under the cache key and what is known of it in
 * a file beside it (key.info). Past its capacity the oldest entries go.
 */
public class DiskCache {
    private final File directory;
    private final int capacity;
    private boolean closed;

    public DiskCache(File directory, int capacity) {
        this.directory = directory;
        this.capacity = capacity;
    }

    public String getDirectory() {
        return directory.getAbsolutePath();
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    private File infoFile(String key) {
        return new File(directory, key + ".info");
    }

    /** Null when nothing is stored under the key. */
    public synchronized CacheInfo getInfo(String key) {
        byte[] info = read(infoFile(key));
        // The info bytes are decoded with the platform default charset.
        return info == null ? null : JSON.parseObject(new String(info), CacheInfo.class);
    }

    public synchronized byte[] readData(String key) {
        return read(new File(directory, key));
    }

    /**
     * Reads the buffer from its position to its limit, leaving it consumed. The data is written
     * before the info, so a failure between the two leaves a data file without info, which getInfo
     * reports as absent.
     */
    public synchronized boolean write(CacheInfo info, ByteBuffer data) {
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        if (!save(new File(directory, info.fileName), bytes) || !save(infoFile(info.fileName), JSON.toJSONBytes(info))) {
            return false;
        }
        // Trimming only follows a successful write, so updateInfo never evicts.
        trim();
        return true;
    }

    /**
     * Rewriting the info file also renews its modification time, and with it the entry's place in
     * the eviction order.
     */
    public synchronized void updateInfo(CacheInfo info) {
        save(infoFile(info.fileName), JSON.toJSONBytes(info));
    }

    public synchronized void remove(String key) {
        new File(directory, key).delete();
        infoFile(key).delete();
    }

    public synchronized void clear() {
        File[] files = directory.listFiles();
        // A missing or unreadable directory lists as null, and then nothing is deleted.
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    private void trim() {
        // Only info files are counted, so a data file without info neither counts nor gets
        // removed. Example: capacity 2 with 5 info files removes the 3 oldest.
        File[] infos = directory.listFiles((dir, name) -> name.endsWith(".info"));
        if (infos != null && infos.length > capacity) {
            Arrays.sort(infos, Comparator.comparingLong(File::lastModified));
            for (int i = 0; i < infos.length - capacity; i++) {
                // The key is the info file's name without its .info suffix, so k.info gives k.
                remove(infos[i].getName().substring(0, infos[i].getName().length() - ".info".length()));
            }
        }
    }

    private static byte[] read(File file) {
        // A missing path or a directory reads as null.
        if (!file.isFile()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean save(File file, byte[] data) {
        // Opening the stream truncates any existing file before the write.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.error("DiskCache", "write " + file + " failed. " + e.getMessage());
            return false;
        }
    }
}
