/*
 * A license provider that grants almost nothing. Most queries append LICENSE_ERR_NOT_SUPPORTED to
 * one static error list and return a neutral value: 0, false, null, an INVALID or NONE constant,
 * or text from decodeText. When OnyxApp.runJavaOnly() is true, some layout, profiler and
 * JNI-client queries succeed without recording an error, and cutter queries succeed whenever the
 * security manager reports CUTSERVER. Overloads without ReadingOptions forward READING_OPT_NONE to
 * the full overload, so one call records at most one error. getLastLicenseError reads the newest
 * entry, and getInstance lazily builds the single shared instance that load reports on.
 */
package onyx.security.provider.empty;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import onyx.framework.jni.exceptions.SecurityException;
import onyx.framework.security.Definitions.AccuBoostFeature;
import onyx.framework.security.Definitions.AccuCheckFeature;
import onyx.framework.security.Definitions.Application;
import onyx.framework.security.Definitions.CutterSupport;
import onyx.framework.security.Definitions.GlobalFeature;
import onyx.framework.security.Definitions.JavaPackage;
import onyx.framework.security.Definitions.JobType;
import onyx.framework.security.Definitions.LayoutFeature;
import onyx.framework.security.Definitions.LicenseError;
import onyx.framework.security.Definitions.LicenseLimits;
import onyx.framework.security.Definitions.LicenseProvider;
import onyx.framework.security.Definitions.LicenseType;
import onyx.framework.security.Definitions.OEMType;
import onyx.framework.security.Definitions.OnyxHubFeature;
import onyx.framework.security.Definitions.PreflightFeature;
import onyx.framework.security.Definitions.PrereleaseFeature;
import onyx.framework.security.Definitions.PrintDataPlatformFeature;
import onyx.framework.security.Definitions.PrintDataPlatformVersion;
import onyx.framework.security.Definitions.PrinterGroup;
import onyx.framework.security.Definitions.ProductVersion;
import onyx.framework.security.Definitions.ProfilerFeature;
import onyx.framework.security.Definitions.ReadingOptions;
import onyx.framework.security.Definitions.ServerFeature;
import onyx.framework.security.Definitions.WorkflowActivity;
import onyx.framework.security.IProvider;
import onyx.framework.security.OnyxSecurityManager;
import onyx.framework.ui.OnyxApp;
import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public class NoProvider implements IProvider {
	
	/**
	 * Set to true only by the constructor and never cleared here, so load() reports true once the
	 * singleton exists.
	 */
	private AtomicBoolean isLoaded = new AtomicBoolean(false);
	/**
	 * Created lazily by getInstance and kept for the life of the class; the constructor is
	 * private, so no other path makes one.
	 */
	private static NoProvider instance;
	/**
	 * Static, so every caller shares it. Entries are only appended, never removed, so the list
	 * grows by one for each failing query. It starts empty, so getLastLicenseError yields null
	 * until the first error is recorded.
	 */
	private static LinkedList<LicenseError> errors = new LinkedList<LicenseError>();
	
	/**
	 * Private so that getInstance is the only way to build the provider, which keeps isLoaded tied
	 * to the one shared object.
	 */
	private NoProvider() {
		isLoaded.set(true);
	}

	/**
	 * Builds the singleton on first use and returns its flag. getInstance always returns an
	 * object, so in practice this answers true; the null branch only guards the return.
	 */
	public static boolean load() {
		NoProvider instance = getInstance();
		if (instance != null) {
			return instance.isLoaded.get();
		}
		return false;
	}
	
	/**
	 * Synchronized so that two threads making the first call together still end up with one shared
	 * instance.
	 */
	public static synchronized NoProvider getInstance() {
		if (instance == null) {
			instance = new NoProvider();
		}
		
		return instance;
	}
	
	@Override
	public LicenseError activateLicense(String strKey) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return errors.peekLast();
	}

	@Override
	public LicenseError updateLicense(String strKey) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return errors.peekLast();
	}

	@Override
	public int getNumAvailLicenses(Application eType) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getMaxLicense(Application eType) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getLicenses(Application eType, int nNumLicenses) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public boolean setParentAppHandle(Application eType) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public int releaseLicenses(Application eType, int nNumLicenses) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public String getKeyProductName(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return ActiveObjectDelegateLoop.decodeText("");
	}

	@Override
	public String getKeyProductName() throws SecurityException {
		return getKeyProductName(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public long getAreaCredits() throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}
	
	@Override
	public JavaPackage getJavaPackageID(ReadingOptions eReadOpts) throws SecurityException {
		if (OnyxApp.runJavaOnly()) {
			return JavaPackage.JAVAPACKAGE_LAYOUT;
		} else {
			errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
			return JavaPackage.JAVAPACKAGE_NONE;
		}
	}
	
	@Override
	public JavaPackage getJavaPackageID() throws SecurityException {
		return getJavaPackageID(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public LicenseError getLastLicenseError() throws SecurityException {
		return errors.peekLast();
	}

	@Override
	public int getLicenseExpirationDate(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getLicenseExpirationDate() throws SecurityException {
		return getLicenseExpirationDate(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getExpirationDateForFeature(Application eApp, boolean bProduction, ReadingOptions eReadOpts)
			throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getExpirationDateForFeature(Application eApp, boolean bProduction) throws SecurityException {
		return getExpirationDateForFeature(eApp, bProduction, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getLicenseRemainingDays(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getLicenseRemainingDays() throws SecurityException {
		return getLicenseRemainingDays(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getRemainingDaysForFeature(Application eApp, boolean bProduction) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getRemainingDaysForFeature(Application eApp, boolean bProduction, ReadingOptions eReadOpts)
			throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getNumLFPClients(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getNumLFPClients() throws SecurityException {
		return getNumLFPClients(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getNumLFPLiteClients(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getNumLFPLiteClients() throws SecurityException {
		return getNumLFPLiteClients(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getLicensePort() throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public String getLicenseSerial(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return ActiveObjectDelegateLoop.decodeText("Vpjnlsi");
	}

	@Override
	public String getLicenseSerial() throws SecurityException {
		return getLicenseSerial(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public double getLicenseSerialNum(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public double getLicenseSerialNum() throws SecurityException {
		return getLicenseSerialNum(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public String getProductID(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return ActiveObjectDelegateLoop.decodeText("");
	}

	@Override
	public String getProductID() throws SecurityException {
		return getProductID(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public LicenseType getLicenseType(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return LicenseType.LICENSETYPE_INVALID;
	}

	@Override
	public LicenseType getLicenseType() throws SecurityException {
		return getLicenseType(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getLicenseVersion(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getLicenseVersion() throws SecurityException {
		return getLicenseVersion(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getMaxLicensePrinters(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getMaxLicensePrinters() throws SecurityException {
		return getMaxLicensePrinters(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getMaxNumQueues(ReadingOptions eReadOpts) throws SecurityException {
		return 0;
	}

	@Override
	public int getMaxNumQueues() throws SecurityException {
		return getMaxNumQueues(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getMaxNumSupportedPrinters(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getMaxNumSupportedPrinters() throws SecurityException {
		return getMaxNumSupportedPrinters(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public boolean isPrinterSupported(int nPrinterID, ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isPrinterSupported(int nPrinterID) throws SecurityException {
		return isPrinterSupported(nPrinterID, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getNumQueues(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getNumQueues() throws SecurityException {
		return getNumQueues(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getNumRips(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getNumRips() throws SecurityException {
		return getNumRips(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public OEMType getOEMID() throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return null;
	}

	@Override
	public int getOMBCSId() throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getPSFontSerial(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getPSFontSerial() throws SecurityException {
		return getPSFontSerial(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public LicenseProvider getProductType(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return LicenseProvider.LICENSEPROVIDER_INVALID;
	}

	@Override
	public LicenseProvider getProductType() throws SecurityException {
		return getProductType(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getLicenseProductType() throws SecurityException {
		return getLicenseProductType(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getLicenseProductType(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getLicenseStartTime() throws SecurityException {
		return getLicenseStartTime(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getLicenseStartTime(ReadingOptions eReadOpts) throws SecurityException {
		return 0;
	}

	@Override
	public int getLicenseTotalTime() throws SecurityException {
		return getLicenseStartTime(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getLicenseTotalTime(ReadingOptions eReadOpts) throws SecurityException {
		return 0;
	}

	@Override
	public int getProductVersion(ProductVersion nVersionType, ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getProductVersion(ProductVersion nVersionType) throws SecurityException {
		return getProductVersion(nVersionType, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getPrintDataPlatformVersion(PrintDataPlatformVersion nVersionType, ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getPrintDataPlatformVersion(PrintDataPlatformVersion nVersionType) throws SecurityException {
		return getPrintDataPlatformVersion(nVersionType, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getUpdateCount(ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return 0;
	}

	@Override
	public int getUpdateCount() throws SecurityException {
		return getUpdateCount(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public boolean isActivitySupportedGroup(PrinterGroup eGroup, WorkflowActivity eActivity) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isActivitySupportedPrinter(int nPrinter, WorkflowActivity eActivity) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isApplicationSupported(Application eApp) throws SecurityException {
		return isApplicationSupported(eApp, ReadingOptions.READING_OPT_NONE);
	}
	
	@Override
	public boolean isApplicationSupported(Application eApp, ReadingOptions eReadOpts) throws SecurityException {
		if (eApp.equals(Application.APPLICATION_PROFILER) && OnyxApp.runJavaOnly()) {
			return true;
		}
		if (eApp.equals(Application.APPLICATION_JNICLIENT) && OnyxApp.runJavaOnly()) {
			return true;
		}
		if (eApp.equals(Application.APPLICATION_LAYOUT) && OnyxApp.runJavaOnly()) {
			return true;
		}
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isCutterSupported(CutterSupport eCutter, ReadingOptions eReadOpts) throws SecurityException {
		if (OnyxSecurityManager.getApplication().equals(OnyxSecurityManager.Application.CUTSERVER)) {
			return true;
		}
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isCutterSupported(CutterSupport eCutter) throws SecurityException {
		return isCutterSupported(eCutter, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public boolean isGlobalFeatureSupported(GlobalFeature eFeature, ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isGlobalFeatureSupported(GlobalFeature eFeature) throws SecurityException {
		return isGlobalFeatureSupported(eFeature, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public boolean isJobTypeSupported(JobType eType, ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isJobTypeSupported(JobType eType) throws SecurityException {
		return isJobTypeSupported(eType, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public boolean isLayoutFeatureSupported(LayoutFeature eFeature) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isLicenseLimitSupported(LicenseLimits eFeature, ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isLicenseLimitSupported(LicenseLimits eFeature) throws SecurityException {
		return isLicenseLimitSupported(eFeature, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public boolean isPreflightFeatureSupported(PreflightFeature eFeature, ReadingOptions eReadOpts)
			throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isPreflightFeatureSupported(PreflightFeature eFeature) throws SecurityException {
		return isPreflightFeatureSupported(eFeature, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public boolean isPrereleaseFeatureSupported(PrereleaseFeature eFeature, ReadingOptions eReadOpts)
			throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isPrereleaseFeatureSupported(PrereleaseFeature eFeature) throws SecurityException {
		return isPrereleaseFeatureSupported(eFeature, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public boolean isProfilerFeatureSupported(ProfilerFeature eFeature, ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isPrintDataPlatformFeatureSupported(PrintDataPlatformFeature ePrintDataPlatformFeature)
			throws SecurityException {
		return isPrintDataPlatformFeatureSupported(ePrintDataPlatformFeature, ReadingOptions.READING_OPT_NONE);
	}
	
	@Override
	public boolean isPrintDataPlatformFeatureSupported(PrintDataPlatformFeature ePrintDataPlatformFeature,
			ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isOnyxHubFeatureSupported(OnyxHubFeature eOnyxHubFeature) throws SecurityException {
		return isOnyxHubFeatureSupported(eOnyxHubFeature, ReadingOptions.READING_OPT_NONE);
	}
	
	@Override
	public boolean isOnyxHubFeatureSupported(OnyxHubFeature eOnyxHubFeature,
			ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isAccuCheckFeatureSupported(AccuCheckFeature eAccuCheckFeature) throws SecurityException {
		return isAccuCheckFeatureSupported(eAccuCheckFeature, ReadingOptions.READING_OPT_NONE);
	}
	
	@Override
	public boolean isAccuCheckFeatureSupported(AccuCheckFeature eAccuCheckFeature,
			ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isAccuBoostFeatureSupported(AccuBoostFeature eAccuBoostFeature) throws SecurityException {
		return isAccuBoostFeatureSupported(eAccuBoostFeature, ReadingOptions.READING_OPT_NONE);
	}
	
	@Override
	public boolean isAccuBoostFeatureSupported(AccuBoostFeature eAccuBoostFeature,
			ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isProfilerFeatureSupported(ProfilerFeature eFeature) throws SecurityException {
		return isProfilerFeatureSupported(eFeature, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public boolean isServerFeatureSupported(ServerFeature eServerFeature, ReadingOptions eReadOpts)
			throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isServerFeatureSupported(ServerFeature eServerFeature) throws SecurityException {
		return isServerFeatureSupported(eServerFeature, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public boolean refreshLicense() throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isOEMIDSupported(OEMType eOEMID, ReadingOptions eReadOpts) throws SecurityException {
		errors.add(LicenseError.LICENSE_ERR_NOT_SUPPORTED);
		return false;
	}

	@Override
	public boolean isOEMIDSupported(OEMType eOEMID) throws SecurityException {
		return isOEMIDSupported(eOEMID, ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public int getSubscriptionExpiration(ReadingOptions eReadOpts) throws SecurityException {
		return 0;
	}

	@Override
	public int getSubscriptionExpiration() throws SecurityException {
		return getSubscriptionExpiration(ReadingOptions.READING_OPT_NONE);
	}

	@Override
	public boolean isKeyExpired() {
		return false;
	}

	@Override
	public boolean isKeyWrongVersion() {
		return false;
	}

	@Override
	public boolean isKeyWrongProduct() {
		return false;
	}

	@Override
	public boolean containsLicenseError(LicenseError error) throws java.lang.SecurityException {
		return false;
	}

	@Override
	public boolean isTrial() throws java.lang.SecurityException {
		return false;
	}

	@Override
	public LicenseError generateLicenseFile(String sSerialNumber, String sLicensePath) {
		return LicenseError.LICENSE_ERR_NOT_SUPPORTED;
	}
}
