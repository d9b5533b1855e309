/*
 * Holds named byte entries for import and export in a zip archive, either in memory or in a file.
 * In read mode a constructor loads every non-empty zip entry into _history at once, keyed with a
 * leading "/". In write mode write() queues entries in _newAddings with any leading "/" removed;
 * save() merges them into _history and appends them to the zip file, and toByteArray() builds a
 * separate zip in memory. close() clears both maps and marks the repo closed, after which exist,
 * read, write and save throw IllegalStateException. The version string lives in a properties entry
 * handled by getVersion and writeVersion.
 */
package oracle.beam.impexp.repo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import oracle.beam.common.logging.Log;
import oracle.beam.impexp.IRepo;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.RepoException;

public class ZipRepo implements IRepo {

    /**
     * Name of the properties entry that holds the version; getVersion falls back to
     * BAM_BASE_VERSION when this entry is absent.
     */
    private final String BAM_PROPERTIES_FILE = "bam.properties";
    private final String BAM_VERSION = "version";
    private final String BAM_BASE_VERSION = "12.1.3.0.0";

    private static final Log logger = new Log(ZipRepo.class.getName(), Log.BeamLogModule.IMPEXP);

    enum MODE {
        READONLY, WRITE
    }

    /**
     * Stripped from names by write() and remove() and prefixed to names loaded from a zip, so
     * read-mode keys look like "/a/b" and write-mode keys like "a/b".
     */
    private static String FILE_SEPERATOR = "/";
    /**
     * Chunk size used when copying one entry's bytes out of the zip stream.
     */
    private static final int BUFFER = 2048;

    /**
     * Created by the first save() of a named write-mode repo and finished only in close().
     */
    private ZipOutputStream _repozos;
    /**
     * Entries loaded from a zip in read mode, or already saved in write mode, keyed by path.
     */
    private Map<String, byte[]> _history;
    /**
     * Entries queued by write() and writeVersion() but not yet saved; save() empties it.
     */
    private Map<String, byte[]> _newAddings;
    private MODE _mode;
    private ZipInputStream _repozin;
    private String _repoName;
    private boolean _closed;

    /**
     * With no name, save() only merges pending entries into _history and never writes a file.
     */
    public ZipRepo(boolean readOnly) throws RepoException {
        init(readOnly);
    }

    /**
     * Read mode opens the named file and loads every entry here; write mode opens nothing until
     * the first save().
     */
    public ZipRepo(String repoName, boolean readOnly) throws RepoException {
        _repoName = repoName;
        init(readOnly);

        if (isRead()) {
            try {
                // If opening the file fails, _repozin is still null, so only the IOException
                // branch below closes it.
                _repozin = new ZipInputStream(new FileInputStream(repoName));
                readAllEntries();
            } catch (FileNotFoundException e) {
                throw new RepoException(MessageID.RepoException, e, "failed to open repo: " + repoName);
            } catch (IOException e) {
                // A file that cannot be read is closed again before the failure is reported.
                try {
                    _repozin.close();
                } catch (IOException closeFailure) {
                }
                throw new RepoException(MessageID.RepoException, e, "failed to open repo: " + repoName);
            }
        }
    }

    /**
     * Read mode loads entries from the given zip bytes; write mode only checks that content is
     * non-null and keeps nothing from it.
     */
    public ZipRepo(byte[] content, boolean readOnly) throws RepoException {
        init(readOnly);
        if (content == null) {
            throw new IllegalArgumentException("invalide value");
        }
        if (isRead()) {
            try {
                _repozin = new ZipInputStream(new ByteArrayInputStream(content));
                readAllEntries();
            } catch (IOException e) {
                throw new RepoException(MessageID.RepoException, e, "failed to open repo");
            }

        }
    }

    /**
     * Each constructor calls this first, because exist, read and write use both maps without null
     * checks.
     */
    private void init(boolean readOnly) {
        _mode = readOnly ? MODE.READONLY : MODE.WRITE;
        _closed = false;
        _history = new HashMap<String, byte[]>();
        _newAddings = new HashMap<String, byte[]>();
    }

    @Override
    public String getName() {
        return _repoName;
    }

    private void ensureOpen() {
        if (_closed) {
            throw new IllegalStateException("Stream closed");
        }
    }

    @Override
    public void write(String pathName, byte[] content) {
        if (pathName == null || pathName.length() == 0 || content == null) {
            throw new IllegalArgumentException("Invalid value");
        }
        if (isRead()) {
            throw new IllegalStateException("Illegal internal state");
        }

        // Leading "/" is removed, so "/bam.properties" and "bam.properties" name the same pending
        // entry.
        if (pathName.startsWith(FILE_SEPERATOR)) {
            pathName = pathName.substring(1, pathName.length());
        }

        // In write mode exist() checks both maps, so a name can be written only once per repo,
        // even after save().
        if (exist(pathName)) {
            throw new IllegalStateException("Entry with name " + pathName + "already exist");
        }

        ensureOpen();

        _newAddings.put(pathName, content);

    }

    @Override
    public void writeVersion(String version) {
        // An existing properties entry is reloaded, its version key replaced, and the result put
        // straight into _newAddings, bypassing write()'s duplicate check; otherwise a new entry is
        // made through write().
        Properties p = new Properties();

        try {
            if (exist(BAM_PROPERTIES_FILE)) {
                byte[] c = read(BAM_PROPERTIES_FILE);
                StringReader reader = new StringReader(new String(c, "UTF-8"));
                p.load(reader);
                p.put(BAM_VERSION, version);
                StringWriter writer = new StringWriter();
                // Properties.store writes a date comment line before the key/value pairs; a null
                // header adds no further comment.
                p.store(writer, null);

                _newAddings.put(BAM_PROPERTIES_FILE, writer.toString().getBytes("UTF-8"));
            } else {
                p.put(BAM_VERSION, version);
                StringWriter writer = new StringWriter();
                p.store(writer, null);
                write(BAM_PROPERTIES_FILE, writer.toString().getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RepoException(MessageID.RepoException, e);
        } catch (IOException e) {
            throw new RepoException(MessageID.RepoException, e);
        }
    }

    @Override
    public boolean exist(String pathName) {
        // In read mode only loaded entries count, in write mode pending ones as well; the name
        // must match the stored key exactly, including its leading "/" form.
        ensureOpen();
        if (isWrite()) {
            return _history.containsKey(pathName) || _newAddings.containsKey(pathName);
        } else {
            return _history.containsKey(pathName);
        }
    }

    @Override
    public Map<String, byte[]> getAll() {
        if (logger.isLoggable(Level.INFO)) {
            int sum = 0;
            for (String s : _history.keySet()) {
                sum += _history.get(s).length;
            }
            logger.log(Level.FINE, "Total exported bytes length is " + sum, "getAll");
        }
        // Returns the live _history map itself; pending entries appear in it only after save().
        return _history;
    }

    @Override
    public byte[] read(String pathName) {
        ensureOpen();
        // Loaded or saved entries are checked before pending ones; a name in neither gives null.
        if (_history.containsKey(pathName)) {
            return _history.get(pathName);
        } else if (_newAddings != null && _newAddings.containsKey(pathName)) {
            return _newAddings.get(pathName);
        } else {
            return null;
        }
    }

    private byte[] readNextEntry() throws IOException {
        byte[] data = new byte[BUFFER];
        int count;
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        // ZipInputStream reports -1 at the end of the current entry, so one call yields exactly
        // one entry's bytes.
        while ((count = _repozin.read(data, 0, BUFFER)) != -1) {
            bin.write(data, 0, count);
        }
        return bin.toByteArray();
    }

    private void readAllEntries() throws IOException {
        ZipEntry ze;
        while ((ze = _repozin.getNextEntry()) != null) {
            byte[] content = readNextEntry();
            // Entries with no bytes, such as directory entries, are not kept.
            if (content.length > 0) {
                _history.put(FILE_SEPERATOR + ze.getName(), content);
            }
        }
    }

    @Override
    public byte[] readNext() {
        // Entries are reached through read() or getAll(); this always returns null.
        return null;
    }

    @Override
    public void remove(String pathName) {
        // In write mode only pending entries can be removed; saved ones stay, and the call is
        // silently ignored. A leading "/" is stripped, as write() does; a null name is left as it is.
        if (pathName != null && pathName.startsWith(FILE_SEPERATOR)) {
            pathName = pathName.substring(1, pathName.length());
        }
        if (isWrite() && _newAddings.containsKey(pathName)) {
            _newAddings.remove(pathName);
        } else if (isRead()) {
            throw new IllegalStateException("Illegal internal state");
        }
    }

    public IRepo openAsBytes(byte[] content) throws IOException {
        // Read mode adds the entries of the given zip to _history without clearing it first; in
        // either mode a closed repo counts as open again.
        if (isRead()) {
            if (content == null) {
                throw new IllegalArgumentException("invalide value");
            }
            _repozin = new ZipInputStream(new ByteArrayInputStream(content));
            readAllEntries();
        }
        _closed = false;
        return this;
    }

    @Override
    public byte[] toByteArray() throws IOException {
        byte buf[] = null;
        // Builds a zip in a byte buffer from the pending entries, each stamped with the current
        // time; the maps and the file stream are left unchanged. Read mode throws.
        if (isWrite()) {
            ensureOpen();
            if (_history == null) {
                return null;
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ZipOutputStream zos = new ZipOutputStream(bos);

            if (_history.size() > 0) {

                for (String pathName : _newAddings.keySet()) {

                    byte[] content = _newAddings.get(pathName);

                    ZipEntry ze = new ZipEntry(pathName);
                    ze.setSize(content.length);
                    ze.setTime(new Date().getTime());
                    zos.putNextEntry(ze);
                    zos.write(content);
                    zos.closeEntry();
                }
            }

            zos.flush();
            // finish() writes the zip's central directory; without it the bytes taken from bos
            // would not form a complete archive.
            zos.finish();
            zos.close();
            buf = bos.toByteArray();

        } else {
            throw new IllegalStateException("Illegal internal state");
        }
        return buf;
    }

    @Override
    public void save() throws IOException {
        // Pending entries are merged into _history before the mode check, so in read mode or
        // without a name they become visible to getAll() without any file write.
        ensureOpen();
        if (_newAddings.size() > 0) {
            _history.putAll(_newAddings);
        }
        if (!isWrite() || _repoName == null) {
            return;
        }

        if (_repozos == null) {
            File zipFile = new File(_repoName);
            // The file is created on the first save and never overwritten; later saves append to
            // the same open archive.
            if (zipFile.exists()) {
                throw new IOException("repo with name " + _repoName + " already exist");
            }
            _repozos = new ZipOutputStream(new FileOutputStream(zipFile));
        }

        if (_newAddings.size() > 0) {
            for (String pathName : _newAddings.keySet()) {

                byte[] content = _newAddings.get(pathName);

                ZipEntry ze = new ZipEntry(pathName);
                ze.setSize(content.length);
                ze.setTime(new Date().getTime());

                _repozos.putNextEntry(ze);
                _repozos.write(content);
                _repozos.closeEntry();
            }
            // Clearing stops a later save from writing these entries twice; they stay in _history,
            // so exist() still reports them.
            _newAddings.clear();
        }
        // flush() leaves the archive incomplete; its central directory is written only by finish()
        // in close().
        _repozos.flush();
    }

    @Override
    public void close() throws IOException {
        // A second call returns at once; _closed is set in finally, so the repo counts as closed
        // even when closing fails.
        if (_closed) {
            return;
        }

        if (isWrite()) {
            try {
                if (_repozos != null) {
                    _repozos.finish();
                    _repozos.close();
                }
            }

            finally {
                if (_repozos != null) {
                    _repozos.close();
                }
                _closed = true;
                _newAddings.clear();
                _history.clear();
            }
        } else {
            try {
                if (_repozin != null) {
                    _repozin.close();
                }
                _history.clear();
            } finally {
                _closed = true;
            }
        }

    }

    @Override
    public boolean isRead() {
        return _mode == MODE.READONLY;
    }

    @Override
    public boolean isWrite() {
        return _mode == MODE.WRITE;
    }

    @Override
    public void destroy() throws RepoException {
        // Fails with RepoException when the file cannot be deleted, for example when it does not
        // exist.
        boolean deleted = new File(_repoName).delete();
        if (!deleted) {
            throw new RepoException(MessageID.RepoException, "failed to delete repo: ");
        }
    }

    @Override
    public String getVersion() {
        // read BAM_PROPERTIES_FILE; keys written in write mode have no leading "/"
        String path = isWrite() ? BAM_PROPERTIES_FILE : FILE_SEPERATOR + BAM_PROPERTIES_FILE;
        // Returns the "version" property, or null when the entry exists without that key; without
        // the entry the base version is returned.
        if (exist(path)) {
            byte[] c = read(path);
            Properties p = new Properties();
            try {
                StringReader reader = new StringReader(new String(c, "UTF-8"));
                p.load(reader);
                return (String) p.get(BAM_VERSION);
            } catch (UnsupportedEncodingException e) {
                throw new RepoException(MessageID.RepoException, e);
            } catch (IOException e) {
                throw new RepoException(MessageID.RepoException, e);
            }

        }
        return BAM_BASE_VERSION;
    }
}
