/*
 * Copies native library files from the app's assets into its files directory and records whether
 * the copy succeeded. initialize() builds the target path and passes it to loadLibraries(), which
 * stores the codec mode in static state and then calls copyLibraries(). copyLibraries() picks an
 * asset folder from the CPU value and asks buildLibraryList() for the wanted file names, based on
 * that CPU value, the platform value and the stored codec mode. It then copies each asset in the
 * folder whose name is on the list through copyAsset(). The static loaded flag, read through
 * isLoaded(), becomes true only after the copy step reports success.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class CodecLibraryInstaller {
    /**
     * Reset to false at the start of every load and set to true only when copyLibraries() returns
     * true.
     */
    private static boolean loaded = false;
    /**
     * buildLibraryList() reads this field to choose codec names; loadLibraries() stores the mode
     * it is given here, and initialize() passes this same field back in.
     */
    private static int codecMode = 1;
    private static String TAG = "z";

    static boolean isLoaded() {
        return loaded;
    }

    static int initialize(Context _context) {
        // The trailing slash lets asset names be appended directly, e.g. <filesDir>/ plus
        // libnexplayerengine.so gives <filesDir>/libnexplayerengine.so.
        String path = _context.getFilesDir().getAbsolutePath() + "/";
        loadLibraries(path, _context, codecMode);
        // Returns 0 whatever loadLibraries() reports, so success is read through isLoaded().
        return 0;
    }

    /**
     * Returns 0 when the copy step succeeds and 1 when it fails.
     */
    private static int loadLibraries(String path, Context context, int mode) {
        Log.v(TAG, " Load () is called..  + " + mode);
        // Cleared first so that isLoaded() reads false again if this attempt fails after an
        // earlier success.
        loaded = false;
        // Must be stored before copyLibraries() runs, because buildLibraryList() reads the static
        // field rather than a parameter.
        codecMode = mode;
        File tempDirectory = new File(path);
        if (!tempDirectory.exists()) {
            Log.v(TAG, "Creating Library Installation Directory");
            // mkdir() creates only the last directory of the path, and a false result is logged
            // nowhere and not treated as an error.
            if (tempDirectory.mkdir()) {
                Log.v(TAG, "Directory created");
            }
        }

        if (copyLibraries(path, context)) {
            Log.d(TAG, "Success Load Shared Library!");
            loaded = true;
        } else {
            Log.e(TAG, "failed installing shared libraries...");
            return 1;
        }
        return 0;
    }

    private static boolean copyLibraries(String path, Context context) {
        // Filled by buildLibraryList() with the exact asset file names to copy.
        ArrayList srcList = new ArrayList();
        String abiPath = "";

        if (DeviceInfo.getCPUInfo() >= 86) { // means x86
            abiPath = "x86";
        } else {
            // Every CPU value below 86 reads from the armeabi asset folder.
            abiPath = "armeabi";
        }
        buildLibraryList(srcList, DeviceInfo.getPlatformInfo(), DeviceInfo.getCPUInfo());
        try {
            Log.v(TAG, " copy start ! ");
            AssetManager assetManager = context.getAssets();
            int srcCount = srcList.size();
            // list() returns bare file names inside the folder, without the folder prefix; an
            // IOException here makes the whole copy report failure.
            String[] assetsList = assetManager.list(abiPath);
            int asstelLen = assetsList.length;

            // Only names present both in the folder and on the wanted list are copied; wanted
            // names with no matching asset are skipped silently and the result is still true.
            for (int i = 0; i < asstelLen; i++) {
                for (int j = 0; j < srcCount; j++) {
                    if (assetsList[i].equals((String)srcList.get(j))) {
                        Log.v(TAG, " lib path : " + path);
                        // The destination is the install path plus the asset name, so an existing
                        // file of that name is replaced.
                        copyAsset(assetManager, assetsList[i], abiPath, path + assetsList[i]);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.exception(e);
            return false;
        }
    }

    /**
     * Appends names to arrList in a fixed order: codec names for codecMode and cpuInfo, caption
     * names, renderer names chosen by ver, then a fixed tail.
     */
    private static boolean buildLibraryList(ArrayList<String> arrList, int ver, int cpuInfo) {
        Log.v(TAG, " initializeSharedLibrary()   current  : " + codecMode );

        ArrayList libList = new ArrayList();
        // CPU values 5, 6 and 7 take names without an extension, which get a suffix in the loop
        // below; any other value takes complete names ending in _x86.so.
        if (codecMode == 1) {
            if ((cpuInfo == 7) || (cpuInfo == 6)|| (cpuInfo == 5)) {
                libList.add("libnexcal_aac_armv");
                libList.add("libnexcal_h264_armv");
                libList.add("libnexcal_hevc_armv");
                libList.add("libnexcal_mp3_armv");
                libList.add("libnexcal_ac3_armv");
                libList.add("libnexcal_amr_armv");
                libList.add("libnexcal_divx_armv");
                libList.add("libnexcal_wma_armv");
                libList.add("libnexcal_wmv_armv");
                libList.add("libnexcal_dts_armv");
                libList.add("libnexcal_mpeg2_armv");
            } else {
                libList.add("libnexcal_aac_x86.so");
                libList.add("libnexcal_h264_x86.so");
                libList.add("libnexcal_mp3_x86.so");
            }
        } else if (codecMode == 2) {
            if ((cpuInfo == 7) || (cpuInfo == 6)|| (cpuInfo == 5)) {
                libList.add("libnexcal_in_amr_armv");
                libList.add("libnexcal_in_aac_armv");
                libList.add("libnexcal_in_mp3_armv");
            } else {
                libList.add("libnexcal_in_aac_x86.so");
                libList.add("libnexcal_in_amr_x86.so");
                libList.add("libnexcal_in_mp3_x86.so");
            }
        } else {
            if ((cpuInfo == 7) || (cpuInfo == 6)|| (cpuInfo == 5)) {
                libList.add("libnexcal_aac_armv");
                libList.add("libnexcal_h264_armv");
                libList.add("libnexcal_mp3_armv");
                libList.add("libnexcal_ac3_armv");
                libList.add("libnexcal_amr_armv");
                libList.add("libnexcal_divx_armv");
                libList.add("libnexcal_wma_armv");
                libList.add("libnexcal_wmv_armv");
                libList.add("libnexcal_dts_armv");
                libList.add("libnexcal_mpeg2_armv");
                libList.add("libnexcal_in_amr_armv");
                libList.add("libnexcal_in_aac_armv");
                libList.add("libnexcal_in_mp3_armv");
                libList.add("libnexcal_hevc_armv");
            } else {
                libList.add("libnexcal_aac_x86.so");
                libList.add("libnexcal_h264_x86.so");
                libList.add("libnexcal_mp3_x86.so");
            }
        }

        Log.v(TAG, "PreLoad. codecMode: " + codecMode);

        //add version to codec .so
        for (String libStr : (ArrayList<String>) libList) {
            if (cpuInfo == 7) {
                arrList.add(libStr +"7"+".so");
                continue;
            }
            if (cpuInfo == 6) {
                arrList.add(libStr +"6"+".so");
                continue;
            }
            if (cpuInfo == 5) {
                // CPU value 5 gets every codec in the list except the ac3 one.
                if(!libStr.equals("libnexcal_ac3_armv")) {
                    arrList.add(libStr +"5"+".so");
                }
                continue;
            }
            arrList.add(libStr);
        }

        if ((cpuInfo == 7) || (cpuInfo == 6)|| (cpuInfo == 5)) {
            arrList.add("libnexcal_closedcaption.so");
            arrList.add("libnexcal_3gpp.so");
            arrList.add("libnexcal_ttml.so");
            arrList.add("libnexcal_webvtt.so");
        } else {
            arrList.add("libnexcal_closedcaption_x86.so");
            arrList.add("libnexcal_3gpp_x86.so");
            arrList.add("libnexcal_ttml_x86.so");
            arrList.add("libnexcal_webvtt_x86.so");
        }
        Log.v(TAG, "Codec Length size: " + arrList.size());
        Log.v(TAG, "SDK Version :" + ver);
        arrList.add("libnexralbody_audio.so");
        // Exactly one video library is chosen: 22 or less gives _cu, 23 to 33 gives _ec, 34 gives
        // _fr, 35 gives _gb, 48 gives _opengl, and any other value, 64 included, gives _nw.
        if (ver <= 22) {
            arrList.add("libnexralbody_video_cu.so");
        } else if ((ver > 22)&&(ver <= 33)) {
            arrList.add("libnexralbody_video_ec.so");
        } else if (ver == 34) {
            arrList.add("libnexralbody_video_fr.so");
        }else if (ver == 35) {
            arrList.add("libnexralbody_video_gb.so");
        }
        else if (ver == 48) {
            arrList.add("libnexralbody_video_opengl.so");
        } else if (ver == 64) {
            arrList.add("libnexralbody_video_nw.so");
        } else {
            arrList.add("libnexralbody_video_nw.so");
        }

        // 34 and 35 also add fr3, so ver 35 ends up with both the gb and fr3 libraries.
        if((ver >= 34)&&(ver <= 35)){
            arrList.add("libnexralbody_video_fr3.so");
        }

        // For the listed modes, ver 35 and ver 64 each add their own pair, and any other ver adds
        // three jb libraries.
        if ((codecMode == 1) || (codecMode == 2) || (codecMode == 3) || (codecMode == 4) || (codecMode == 11) || (codecMode == 12) || (codecMode == 13)) {
            if (ver == 35) {
                arrList.add("libnexcal_oc_gb.so");
                arrList.add("libnexral_surf_gb.so");
            }else if (ver == 64) {
                arrList.add("libnexcal_oc_ics.so");
                arrList.add("libnexral_nw_ics.so");
            }else{
                arrList.add("libnexcal_oc_jb.so");
                arrList.add("libnexral_nw_jb.so");
                arrList.add("libnexcralbody_mc_jb.so");
            }
        }
        // These names are added on every call, whatever the CPU, platform or codec mode.
        arrList.add("libasfplayreadydescramblesample_jni.so");
        arrList.add("libdeceuvdescramblesample_jni.so");
        arrList.add("libdrmsample_jni.so");
        arrList.add("libgethttpauthinfosample_jni.so");
        arrList.add("libgetkeyextsample_jni.so");
        arrList.add("libgetpdblocksample_jni.so");
        arrList.add("libgetplaylistinfosample_jni.so");
        arrList.add("libHLSAES128Descramblesample_jni.so");
        arrList.add("libhlstsdescramblesample_jni.so");
        arrList.add("libHttpRetrieveStoreDataCallbackSample_jni.so");
        arrList.add("libmpddescramblesample_jni.so");
        arrList.add("libnexadaptation_layer_for_dlsdk.so");
        arrList.add("libnexplayerengine.so");
        arrList.add("libnexalfactory.so");
        arrList.add("libnexthumbnail.so");
        arrList.add("libpiffplayreadydescramblesample_jni.so");
        arrList.add("libregisterdlapiexsample_jni.so");
        arrList.add("libremotefileiosample_jni.so");
        arrList.add("libsmoothstreamfragmentdescramblesample_jni.so");
        arrList.add("libsmoothstreamplayreadydescramblesample_jni.so");
        Log.v(TAG, "Length size" + arrList.size());
        return true;
    }

    /**
     * Streams the asset at filepath/filename, e.g. armeabi/libnexplayerengine.so, into DstPath in
     * 8192-byte chunks; errors are logged, not thrown, so copyLibraries() carries on with the next
     * asset.
     */
    private static void copyAsset(AssetManager assetManager, String filename, String filepath, String DstPath) {
        byte[] buffer = new byte[8192];
        InputStream input = null;
        String assetRealPath = filepath + "/";
        File out = new File(DstPath);
        FileOutputStream outStream = null;

        try {
            // Opening the stream creates the file or truncates an existing one.
            outStream = new FileOutputStream(out);
        } catch (Exception e) {
            Log.d(TAG, " logerror");
            Log.e(TAG, e.getMessage());
        }

        try {
            input = assetManager.open(assetRealPath + filename);
            if (input != null) {
                while(true) {
                    // read() returns -1 at end of stream, and only readCount bytes are written
                    // each pass, e.g. a 20000-byte asset is written as 8192, 8192 and 3616 bytes.
                    int readCount = input.read(buffer);
                    if (readCount == -1) {
                        break;
                    }
                    outStream.write(buffer, 0 , readCount);
                }

                outStream.flush();
                input.close();
                outStream.close();
            }
        } catch (Exception e) {
            Log.e(TAG, ""+ e.getMessage());
        }
        Log.d(TAG, "copyAPKEntry2Path end");
    }
}
