/*
 * Wraps the archive-aware File from TrueZip so that a zip is handled as a directory: paths under
 * the archive's absolute path name its entries. The static block runs when the class loads, so the
 * extra archive suffixes are registered before any method builds a path. Methods that change an
 * archive copy or delete through such paths, then call umount to write the changes out. Each
 * returns the AND of the operation and umount results. Failures are logged to ErrorLog and
 * reported as false or null rather than thrown.
 */
package onyx.framework.utils;

import de.schlichtherle.io.ArchiveDetector;
import de.schlichtherle.io.ArchiveException;
import de.schlichtherle.io.DefaultArchiveDetector;
import de.schlichtherle.io.File;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public final class ZipUtils {
    // Registers the suffixes TrueZip treats as archives.
    static{
        // This sets the default detector for every TrueZip File made without its own detector, so
        // the suffix list applies process-wide, not only inside this class.
        File.setDefaultArchiveDetector(new DefaultArchiveDetector(ArchiveDetector.DEFAULT,new String[]{
            ActiveObjectDelegateLoop.decodeText(""),
            ActiveObjectDelegateLoop.decodeText(""),
            ActiveObjectDelegateLoop.decodeText(""),
            ActiveObjectDelegateLoop.decodeText(""),
            ActiveObjectDelegateLoop.decodeText(""),
            ActiveObjectDelegateLoop.decodeText("")}));
    }

    /**
     * Extracts all the contents of the zip file to the given destination
     */
    public static boolean extractZipContents(final java.io.File zipFile,final java.io.File destinationDir){
        // Null arguments are logged as a warning rather than an error, and the method returns
        // false without touching the file system.
        if((null == zipFile) || (null == destinationDir)){
            ErrorLog.getInstance().logWarning(ActiveObjectDelegateLoop.decodeText(""));
            return false;
        }

        if(!zipFile.exists()){
            ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("")+zipFile.getAbsolutePath()+ActiveObjectDelegateLoop.decodeText(""));
            return false;
        }
        // A missing destination is created with its parents; an existing one is used as it is,
        // even if it already holds files.
        if(!destinationDir.exists() && !destinationDir.mkdirs()){
            ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("")+destinationDir.getAbsolutePath() + ActiveObjectDelegateLoop.decodeText(""));
            return false;
        }

        File zip = new File(zipFile);
        // Copies the archive's whole entry tree into the destination directory; the boolean is
        // TrueZip's copy result.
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
            ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("")+zipFile.getAbsolutePath()+ActiveObjectDelegateLoop.decodeText(""));
            return null;
        }

        File zip = new File(zipFile);
        // As with a directory, only the names of top-level entries come back, not nested ones.
        return zip.list();
    }

    /**
     * Copies file into zipFile under destName, first creating each parent directory entry;
     * destName must not be null, since it is used before any check.
     */
    public static boolean addFileToZip(final java.io.File zipFile,final java.io.File file,final String destName){
        if((null == zipFile) || (null == file)){
            ErrorLog.getInstance().logWarning(ActiveObjectDelegateLoop.decodeText(""));
            return false;
        }

        if(!file.exists()){
            ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("")+file.getAbsolutePath()+ActiveObjectDelegateLoop.decodeText(""));
            return false;
        }

        final String zipRoot = zipFile.getAbsolutePath();
        String root = destName.replaceAll(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));

        // Need to add in the dirs for file.
        final String[] path = root.split(ActiveObjectDelegateLoop.decodeText(""));
        String tmp = ActiveObjectDelegateLoop.decodeText("");
        // The loop stops before the last part, which names the file itself; for parts a, b and c
        // it creates a, then a and b joined, one level at a time.
        for(int i=0;i<(path.length-1);i++){
            tmp+=path[i]+ActiveObjectDelegateLoop.decodeText("");
            // no need to check, this may already exist.
            (new File(zipRoot+ActiveObjectDelegateLoop.decodeText("")+tmp+ActiveObjectDelegateLoop.decodeText(""))).mkdir();
        }
        // Need to copy the file into the zip.
        File destFile = new File(zipFile.getAbsolutePath()+ActiveObjectDelegateLoop.decodeText("")+root);
        // For a directory this copies its whole tree; for a plain file, just that file.
        boolean output = destFile.archiveCopyAllFrom(file);

        // The &= keeps any earlier false, and umount still runs after a failed copy, so whatever
        // was changed gets written out.
        output &= umount();

        return output;
    }

    /**
     * files must not be null; each name is taken relative to the archive root.
     */
    public static boolean removeFilesFromZip(final java.io.File zipFile,final String[] files){
        if(null == zipFile){
            ErrorLog.getInstance().logWarning(ActiveObjectDelegateLoop.decodeText(""));
            return false;
        }

        boolean succeed = true; // if a file fails, its all failed.
        String root = zipFile.getAbsolutePath();
        root = root.replaceAll(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));

        for(final String file : files){
            final File rem = new File(root+ActiveObjectDelegateLoop.decodeText("")+file);
            // deleteAll removes the entry and, for a directory, everything under it; one failure
            // makes the whole result false.
            succeed &=rem.deleteAll();
        }

        succeed &= umount();

        return succeed;
    }

    public static boolean addZipToZip(final java.io.File zipFile,final java.io.File zipToAdd,final String destDirPath){
        if((null == zipFile) || (null == zipToAdd)){
            ErrorLog.getInstance().logWarning(ActiveObjectDelegateLoop.decodeText(""));
            return false;
        }

        // A missing archive is created through TrueZip's mkdir before anything is copied into it.
        if(!zipFile.exists() && !(new File(zipFile)).mkdir()){
            ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("")+zipFile.getAbsolutePath()+ActiveObjectDelegateLoop.decodeText(""));
            return false;
        }
        if(!zipToAdd.exists()){
            ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("")+zipToAdd.getAbsolutePath()+ActiveObjectDelegateLoop.decodeText(""));
            return false;
        }

        String root = destDirPath.replaceAll(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
        // The trailing separator lets root name a directory, so the split yields only directory
        // parts.
        if(!root.endsWith(ActiveObjectDelegateLoop.decodeText(""))){
            root+=ActiveObjectDelegateLoop.decodeText("");
        }

        // Need to add in the dirs for file.
        final String[] path = root.split(ActiveObjectDelegateLoop.decodeText(""));
        String tmp = ActiveObjectDelegateLoop.decodeText("");
        final String zipRoot = zipFile.getAbsolutePath();
        // Unlike addFileToZip, this loop includes the last part, because every part of root is a
        // directory to create.
        for(int i=0;i<path.length;i++){
            tmp+=path[i]+ActiveObjectDelegateLoop.decodeText("");
            // no need to check, this may already exist.
            (new File(zipRoot+ActiveObjectDelegateLoop.decodeText("")+tmp+ActiveObjectDelegateLoop.decodeText(""))).mkdir();
        }

        // Need to copy the file into the zip.
        File destFile = new File(zipRoot+ActiveObjectDelegateLoop.decodeText("")+root);
        // zipToAdd is wrapped as a TrueZip File, so its entries are copied under root.
        boolean output = destFile.archiveCopyAllFrom(new File(zipToAdd));

        output &= umount();

        return output;
    }

    public static boolean createZip(final java.io.File zipFile,final java.io.File rootContent){
        if((null == zipFile) || (null == rootContent)){
            ErrorLog.getInstance().logWarning(ActiveObjectDelegateLoop.decodeText(""));
            return false;
        }

        if(!rootContent.exists()){
            ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("")+rootContent.getAbsolutePath()+ActiveObjectDelegateLoop.decodeText(""));
            return false;
        }

        boolean output = false;
        // A single file goes in at the archive's top level under its own name; for a directory,
        // its contents become the archive root and the directory itself is not an entry.
        if(!rootContent.isDirectory()){
            //add the single file.
            final File destFile = new File(zipFile.getAbsolutePath()+ActiveObjectDelegateLoop.decodeText("")+rootContent.getName());
            output = destFile.archiveCopyFrom(rootContent);
        }
        else{
            //add dir structure.
            final File destFile = new File(zipFile);
            output = destFile.archiveCopyAllFrom(rootContent);
        }

        output &= umount();

        return output;
    }

    /**
     * File.umount() commits every archive TrueZip has mounted, not only the one the caller
     * changed.
     */
    private static boolean umount(){
        try{
            // Writes pending changes out to the archive files.
            File.umount();
            return true;
        }
        catch(final ArchiveException e){
            // the changes were not written
            ErrorLog.getInstance().logError(e.getMessage());
            return false;
        }
    }
}
