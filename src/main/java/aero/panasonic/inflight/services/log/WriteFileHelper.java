/*
 * Appends text logs to a rotating set of files named "log-" followed by a number, kept in a
 * directory on external storage. saveLog collects encoded bytes in a memory buffer the size of one
 * file. When a log does not fit, saveLog flushes the buffer and then writes the log directly,
 * continuing in a new file whenever the current one reaches the size limit. getNextFile returns
 * the newest file if it still has room, or creates a new one. Old files beyond maxFileCount are
 * pruned by the number in their names. Buffered bytes reach disk only through flush or a log that
 * does not fit.
 */
package aero.panasonic.inflight.services.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WriteFileHelper {
    private static final String TAG = WriteFileHelper.class.getSimpleName();
    private static final String defaultDirectory = Environment.getExternalStorageDirectory() + "/Download/ExampleVendor";

    private String directoryPath;
    private String fileNamePrefix;
    private int maxFileSizeKb;
    private int maxFileCount;

    /**
     * Sized to one file, 500 * 1024 = 512000 bytes; bufferLength counts the bytes used from index
     * 0.
     */
    private byte[] buffer;
    private int bufferLength;

    public File panasonicDirectory;

    public WriteFileHelper() {
        directoryPath = defaultDirectory;
        fileNamePrefix = "log";
        maxFileSizeKb = 500;
        maxFileCount = 5;

        buffer = new byte[maxFileSizeKb * 1024];
        bufferLength = 0;

        panasonicDirectory = new File(directoryPath);
        if (!panasonicDirectory.exists()) {
            panasonicDirectory.mkdirs();
        }
    }

    public void saveLog(String log) {
        Log.v(TAG, "saveLog(): log = " + log);
        // Compares the encoded byte count of the log with the free bytes in the buffer.
        byte[] encodedLog = log.getBytes();
        // The test is strict: with 511990 of 512000 bytes used, a 10-byte log takes the else
        // branch.
        if (encodedLog.length < (buffer.length - bufferLength)) {
            System.arraycopy(encodedLog, 0, buffer, bufferLength, encodedLog.length);
            bufferLength += encodedLog.length;
        } else {
            // Flushing first keeps the file contents in order, with the buffered bytes before this
            // log.
            flush();
            Log.v(TAG, "saveLog(): the log is longer than free buffer");
            try {
                byte[] logBytes = log.getBytes();
                int logLength = logBytes.length;
                Log.v(TAG, "saveLog(): log length = " + logLength);
                int index = 0;
                while (index < logLength) {
                    Log.v(TAG, "saveLog(): index = " + index);
                    File file = getNextFile();
                    Log.v(TAG, "saveLog(): nextFile is " + file.getName());
                    // Each chunk is the smaller of the room left in the file and the bytes
                    // remaining. For a 600000-byte log and a file already holding 100000 bytes,
                    // 412000 bytes go to that file and 188000 to the next.
                    int bytesSaved = saveBytes(file, logBytes, index,
                            Math.min(maxFileSizeKb * 1024 - (int) file.length(), logLength - index));
                    // When saveBytes writes nothing, for example because the file is missing,
                    // index would not advance, so the loop stops.
                    if (bytesSaved <= 0) {
                        break;
                    }
                    index += bytesSaved;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void flush() {
        Log.v(TAG, "flush()");
        if (bufferLength <= 0) {
            return;
        }
        try {
            File file = getNextFile();
            int freeInFile = maxFileSizeKb * 1024 - (int) file.length();
            int bytesSaved = 0;
            if (bufferLength <= freeInFile) {
                bytesSaved = saveBytes(file, buffer, 0, bufferLength);
            } else {
                // The first write fills the current file. getNextFile then gives a new file
                // because that one is full, and the rest is written starting at the offset the
                // first write returned. For example, 300000 buffered bytes and 112000 free bytes
                // give writes of 112000 and 188000.
                bytesSaved = saveBytes(file, buffer, 0, freeInFile);
                bytesSaved = saveBytes(getNextFile(), buffer, bytesSaved, bufferLength - bytesSaved);
            }
            // Reached only after the writes, so if getNextFile throws, the bytes stay buffered for
            // the next flush.
            bufferLength = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File getNextFile() throws IOException {
        Log.v(TAG, "getNextFile()");

        File file = deleteRedundantFilesAndGetLastFile();
        Log.v(TAG, "getNextFile(): lastFile" + (file == null ? "null" : file.getName()));
        if (file != null && file.length() < maxFileSizeKb * 1024) {
            return file;
        }

        long timeStamp = System.currentTimeMillis();
        // Adds 1 until the name is free, so two files created within the same millisecond still
        // get distinct names.
        while (new File(directoryPath, "log-" + timeStamp).exists()) {
            timeStamp += 1;
        }
        File nextFile = new File(directoryPath, "log-" + timeStamp);
        nextFile.createNewFile();

        // Prunes again so that, counting the file just created, no more than maxFileCount files
        // remain.
        deleteRedundantFilesAndGetLastFile();

        return nextFile;
    }

    private File deleteRedundantFilesAndGetLastFile() {
        Log.v(TAG, "deleteRedundantFilesAndGetLastFile()");
        List<File> files = getLogFiles();
        Log.v(TAG, "deleteRedundantFilesAndGetLastFile(): files size = " + files.size());
        if (files.size() <= 0) {
            return null;
        }
        long[] timeStamps = new long[files.size()];

        for (int i = 0; i < timeStamps.length; i++) {
            try {
                // substring(4) removes the "log-" prefix. A name whose remainder is not a number
                // gets 0 and sorts first.
                timeStamps[i] = Long.parseLong(files.get(i).getName().substring(4));
                Log.v(TAG, "deleteRedundantFilesAndGetLastFile(): timeStamps[" + i + "] = " + timeStamps[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                timeStamps[i] = 0;
            }
        }
        Arrays.sort(timeStamps);

        // Deletes the entries with the smallest numbers: with 7 files and a limit of 5, indexes 0
        // and 1.
        for (int i = 0; i < timeStamps.length - maxFileCount; i++) {
            File file = new File(directoryPath, "log-" + timeStamps[i]);
            if (file.exists()) {
                file.delete();
            }
        }

        // The largest number is treated as the newest file.
        return new File(directoryPath, "log-" + timeStamps[timeStamps.length - 1]);
    }

    public List<File> getLogFiles() {
        List<File> files = new ArrayList<>();
        if (panasonicDirectory.exists()) {
            for (File file : panasonicDirectory.listFiles()) {
                if (file.isFile() && file.getName().startsWith("log-")) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    private static int saveBytes(File file, byte[] bytesToSave, int startIndex, int bytesToSaveCount) {
        Log.v(TAG, "saveBytes()");
        if (bytesToSave == null || bytesToSaveCount < 0) {
            return 0;
        }
        // Only appends to existing files; getNextFile creates them beforehand.
        if (!file.exists()) {
            return 0;
        }

        try {
            // Opened in append mode, so existing content is kept.
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(bytesToSave, startIndex, bytesToSaveCount);
            Log.v(TAG, "saveBytes(): fileOutputStream = " + bytesToSave[startIndex] + " - " + bytesToSave[startIndex + bytesToSaveCount - 1]);
            fileOutputStream.close();
            // The requested count is returned, and saveLog and flush use it to advance their
            // offset.
            return bytesToSaveCount;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
