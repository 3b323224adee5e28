package onyx.framework.utils;

import de.schlichtherle.io.ArchiveDetector;
import de.schlichtherle.io.ArchiveException;
import de.schlichtherle.io.DefaultArchiveDetector;
import de.schlichtherle.io.File;

import onyx.framework.activeobject.ActiveObjectDelegate$1;

public final class ZipUtils {
    // Registers the suffixes TrueZip treats as archives.
    static{
        File.setDefaultArchiveDetector(new DefaultArchiveDetector(ArchiveDetector.DEFAULT,new String[]{
            ActiveObjectDelegate$1.A_B_C_D(""),
            ActiveObjectDelegate$1.A_B_C_D(""),
            ActiveObjectDelegate$1.A_B_C_D(""),
            ActiveObjectDelegate$1.A_B_C_D(""),
            ActiveObjectDelegate$1.A_B_C_D(""),
            ActiveObjectDelegate$1.A_B_C_D("")}));
    }

    /**
     * Extracts all the contents of the zip file to the given destination
     */
    public static boolean extractZipContents(final java.io.File zipFile,final java.io.File destinationDir){
        if((null == zipFile) || (null == destinationDir)){
            ErrorLog.getInstance().logWarning(ActiveObjectDelegate$1.A_B_C_D(""));
            return false;
        }

        if(!zipFile.exists()){
            ErrorLog.getInstance().logError(ActiveObjectDelegate$1.A_B_C_D("")+zipFile.getAbsolutePath()+ActiveObjectDelegate$1.A_B_C_D(""));
            return false;
        }
        if(!destinationDir.exists() && !destinationDir.mkdirs()){
            ErrorLog.getInstance().logError(ActiveObjectDelegate$1.A_B_C_D("")+destinationDir.getAbsolutePath() + ActiveObjectDelegate$1.A_B_C_D(""));
            return false;
        }

        File zip = new File(zipFile);
        return zip.archiveCopyAllTo(new File(destinationDir));

    }

    /**
     * Lists all the names of the files contained within the zip file
     */
    public static String[] listZipContents(final java.io.File zipFile){
        if(null == zipFile){
           return null;
        }

        if(!zipFile.exists()){
            ErrorLog.getInstance().logError(ActiveObjectDelegate$1.A_B_C_D("")+zipFile.getAbsolutePath()+ActiveObjectDelegate$1.A_B_C_D(""));
            return null;
        }

        File zip = new File(zipFile);
        return zip.list();
    }

    public static boolean addFileToZip(final java.io.File zipFile,final java.io.File file,final String destName){
        if((null == zipFile) || (null == file)){
            ErrorLog.getInstance().logWarning(ActiveObjectDelegate$1.A_B_C_D(""));
            return false;
        }

        if(!file.exists()){
            ErrorLog.getInstance().logError(ActiveObjectDelegate$1.A_B_C_D("")+file.getAbsolutePath()+ActiveObjectDelegate$1.A_B_C_D(""));
            return false;
        }

        final String zipRoot = zipFile.getAbsolutePath();
        String root = destName.replaceAll(ActiveObjectDelegate$1.A_B_C_D(""), ActiveObjectDelegate$1.A_B_C_D(""));

        // Need to add in the dirs for file.
        final String[] path = root.split(ActiveObjectDelegate$1.A_B_C_D(""));
        String tmp = ActiveObjectDelegate$1.A_B_C_D("");
        for(int i=0;i<(path.length-1);i++){
            tmp+=path[i]+ActiveObjectDelegate$1.A_B_C_D("");
            // no need to check, this may already exist.
            (new File(zipRoot+ActiveObjectDelegate$1.A_B_C_D("")+tmp+ActiveObjectDelegate$1.A_B_C_D(""))).mkdir();
        }
        // Need to copy the file into the zip.
        File destFile = new File(zipFile.getAbsolutePath()+ActiveObjectDelegate$1.A_B_C_D("")+root);
        boolean output = destFile.archiveCopyAllFrom(file);

        umount();

        return output;
    }

    public static boolean removeFilesFromZip(final java.io.File zipFile,final String[] files){
        if(null == zipFile){
            ErrorLog.getInstance().logWarning(ActiveObjectDelegate$1.A_B_C_D(""));
            return false;
        }

        boolean succeed = true; // if a file fails, its all failed.
        String root = zipFile.getAbsolutePath();
        root = root.replaceAll(ActiveObjectDelegate$1.A_B_C_D(""), ActiveObjectDelegate$1.A_B_C_D(""));

        for(final String file : files){
            final String file2 = root+ActiveObjectDelegate$1.A_B_C_D("")+file;
            final File rem = new File(file2);
            succeed &=rem.deleteAll();
        }

        umount();

        return succeed;
    }

    public static boolean addZipToZip(final java.io.File zipFile,final java.io.File zipToAdd,final String destDirPath){
        if((null == zipFile) || (null == zipToAdd)){
            ErrorLog.getInstance().logWarning(ActiveObjectDelegate$1.A_B_C_D(""));
            return false;
        }

        if(!zipFile.exists() && !(new File(zipFile)).mkdir()){
            ErrorLog.getInstance().logError(ActiveObjectDelegate$1.A_B_C_D("")+zipFile.getAbsolutePath()+ActiveObjectDelegate$1.A_B_C_D(""));
            return false;
        }
        if(!zipToAdd.exists()){
            ErrorLog.getInstance().logError(ActiveObjectDelegate$1.A_B_C_D("")+zipToAdd.getAbsolutePath()+ActiveObjectDelegate$1.A_B_C_D(""));
            return false;
        }

        String root = destDirPath.replaceAll(ActiveObjectDelegate$1.A_B_C_D(""), ActiveObjectDelegate$1.A_B_C_D(""));
        if(!root.endsWith(ActiveObjectDelegate$1.A_B_C_D(""))){
            root+=ActiveObjectDelegate$1.A_B_C_D("");
        }

        // Need to add in the dirs for file.
        final String[] path = root.split(ActiveObjectDelegate$1.A_B_C_D(""));
        String tmp = ActiveObjectDelegate$1.A_B_C_D("");
        final String zipRoot = zipFile.getAbsolutePath();
        for(int i=0;i<path.length;i++){
            tmp+=path[i]+ActiveObjectDelegate$1.A_B_C_D("");
            // no need to check, this may already exist.
            (new File(zipRoot+ActiveObjectDelegate$1.A_B_C_D("")+tmp+ActiveObjectDelegate$1.A_B_C_D(""))).mkdir();
        }

        // Need to copy the file into the zip.
        File destFile = new File(zipRoot+ActiveObjectDelegate$1.A_B_C_D("")+root);
        boolean output = destFile.archiveCopyAllFrom(new File(zipToAdd));

        umount();

        return output;
    }

    public static boolean createZip(final java.io.File zipFile,final java.io.File rootContent){
        if((null == zipFile) || (null == rootContent)){
            ErrorLog.getInstance().logWarning(ActiveObjectDelegate$1.A_B_C_D(""));
            return false;
        }

        if(!rootContent.exists()){
            ErrorLog.getInstance().logError(ActiveObjectDelegate$1.A_B_C_D("")+rootContent.getAbsolutePath()+ActiveObjectDelegate$1.A_B_C_D(""));
            return false;
        }

        boolean output = false;
        if(!rootContent.isDirectory()){
            //add the single file.
            final File destFile = new File(zipFile.getAbsolutePath()+ActiveObjectDelegate$1.A_B_C_D("")+rootContent.getName());
            output = destFile.archiveCopyFrom(rootContent);
        }
        else{
            //add dir structure.
            final File destFile = new File(zipFile);
            output = destFile.archiveCopyAllFrom(rootContent);
        }

        umount();

        return output;
    }

    private static void umount(){
        try{
            // Writes pending changes out to the archive files.
            File.umount();
        }
        catch(final ArchiveException e){
            // do nothing.
        }
    }
}
