package lib.disk.cache.lru.core;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A size-bounded key/stream store on disk, least recently used entries evicted first. Kept on
 * Glide's DiskLruCache (already a dependency): any string can be a key, since keys are stored
 * under their SHA-256 hex, which the journal accepts.
 */
public class DiskCache {
    private final DiskLruCache cache;

    private DiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskCache open(File directory, int appVersion, long maxSize) throws IOException {
        // One value file per entry, hence index 0 throughout. Opening with a different appVersion
        // makes DiskLruCache discard the existing cache.
        return new DiskCache(DiskLruCache.open(directory, appVersion, 1, maxSize));
    }

    /**
     * Stores the whole stream under key, replacing what was there. The stream is read to its end
     * but not closed.
     */
    public void put(String key, InputStream in) throws IOException {
        // Every key hashes to 64 lower-case hex characters, for example 32 SHA-256 bytes times two
        // digits.
        DiskLruCache.Editor editor = this.cache.edit(hash(key));
        if (editor == null) {
            // another edit of this key is in progress
            throw new IOException("entry is being edited: " + key);
        }
        boolean written = false;
        try {
            // Written straight into the editor's file. Until commit, readers still see the old
            // value.
            OutputStream out = new FileOutputStream(editor.getFile(0));
            try {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                }
            } finally {
                out.close();
            }
            // Commit makes the new value readable and may evict older entries once the total
            // passes maxSize.
            editor.commit();
            written = true;
        } finally {
            if (!written) {
                // Abort discards the partly written file. Any earlier value for the key stays.
                editor.abortUnlessCommitted();
            }
        }
    }

    /**
     * The stored stream for key, or null when there is none or it cannot be read. The caller
     * closes it.
     */
    public InputStream get(String key) {
        try {
            DiskLruCache.Value value = this.cache.get(hash(key));
            // The file is opened after get returns, so an eviction or remove in between throws
            // FileNotFoundException, which the catch turns into null.
            return value != null ? new FileInputStream(value.getFile(0)) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns whether an entry was removed; an I/O error counts as not removed.
     */
    public boolean remove(String key) {
        try {
            return this.cache.remove(hash(key));
        } catch (IOException e) {
            return false;
        }
    }

    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 must be present on every Java platform, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
