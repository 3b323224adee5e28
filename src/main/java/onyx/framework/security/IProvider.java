/*
 * Declares the licence calls of the application: activating or updating a licence, taking and
 * giving back licences of an application, reading the licence's properties, and asking whether
 * each application, feature or limit is allowed. Nearly every query comes in two overloads, one of
 * them with a trailing ReadingOptions. All argument and result enums come from Definitions.
 * Refused calls leave a LicenseError that getLastLicenseError and containsLicenseError read, so
 * those two are asked after the call in question.
 */
package onyx.framework.security;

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

/**
 * A licence provider: it tells which applications and features the licence allows, and records
 * each refusal as a licence error. The overloads without ReadingOptions read as READING_OPT_NONE.
 */
public interface IProvider
{
	/**
	 * Activates a licence from its key.
	 * @return the error, if any
	 */
	LicenseError activateLicense(String strKey) throws SecurityException;

	/**
	 * Same shape as activateLicense: a key string in, a LicenseError out.
	 */
	LicenseError updateLicense(String strKey) throws SecurityException;

	/**
	 * This method and the ones down to releaseLicenses each take the Application whose licences
	 * they count, take or give back.
	 */
	int getNumAvailLicenses(Application eType) throws SecurityException;

	int getMaxLicense(Application eType) throws SecurityException;

	/**
	 * Takes nNumLicenses licences of eType; releaseLicenses takes the same two arguments to give
	 * them back.
	 */
	int getLicenses(Application eType, int nNumLicenses) throws SecurityException;

	/**
	 * Returns a boolean, not a LicenseError; a refusal is read back through getLastLicenseError.
	 */
	boolean setParentAppHandle(Application eType) throws SecurityException;

	int releaseLicenses(Application eType, int nNumLicenses) throws SecurityException;

	/**
	 * The key's product name, read with the given options.
	 */
	String getKeyProductName(ReadingOptions eReadOpts) throws SecurityException;

	String getKeyProductName() throws SecurityException;

	/**
	 * The only long result in this interface, and it has no ReadingOptions overload.
	 */
	long getAreaCredits() throws SecurityException;

	/**
	 * Answers with one JavaPackage constant.
	 */
	JavaPackage getJavaPackageID(ReadingOptions eReadOpts) throws SecurityException;

	JavaPackage getJavaPackageID() throws SecurityException;

	/**
	 * @return the error that the last refused call recorded, or null
	 */
	LicenseError getLastLicenseError() throws SecurityException;

	/**
	 * Dates and day counts come back as plain ints; the interface fixes no unit or format.
	 */
	int getLicenseExpirationDate(ReadingOptions eReadOpts) throws SecurityException;

	int getLicenseExpirationDate() throws SecurityException;

	/**
	 * Takes the same Application and bProduction as getRemainingDaysForFeature, so both facts
	 * about one application are asked with the same arguments.
	 */
	int getExpirationDateForFeature(Application eApp, boolean bProduction, ReadingOptions eReadOpts) throws SecurityException;

	int getExpirationDateForFeature(Application eApp, boolean bProduction) throws SecurityException;

	int getLicenseRemainingDays(ReadingOptions eReadOpts) throws SecurityException;

	int getLicenseRemainingDays() throws SecurityException;

	/**
	 * @return the days left for the application's licence, 0 when there is none
	 */
	int getRemainingDaysForFeature(Application eApp, boolean bProduction) throws SecurityException;

	/**
	 * eReadOpts comes last here, as it does in every overload of this interface.
	 */
	int getRemainingDaysForFeature(Application eApp, boolean bProduction, ReadingOptions eReadOpts) throws SecurityException;

	/**
	 * getNumLFPClients and getNumLFPLiteClients each return an int count in both forms.
	 */
	int getNumLFPClients(ReadingOptions eReadOpts) throws SecurityException;

	int getNumLFPClients() throws SecurityException;

	int getNumLFPLiteClients(ReadingOptions eReadOpts) throws SecurityException;

	int getNumLFPLiteClients() throws SecurityException;

	/**
	 * getLicensePort has no ReadingOptions overload.
	 */
	int getLicensePort() throws SecurityException;

	/**
	 * @return the serial number of the licence
	 */
	String getLicenseSerial(ReadingOptions eReadOpts) throws SecurityException;

	String getLicenseSerial() throws SecurityException;

	/**
	 * The serial as a double, beside the String that getLicenseSerial returns; each form is a
	 * separate call.
	 */
	double getLicenseSerialNum(ReadingOptions eReadOpts) throws SecurityException;

	double getLicenseSerialNum() throws SecurityException;

	/**
	 * The product id as a String, in both forms.
	 */
	String getProductID(ReadingOptions eReadOpts) throws SecurityException;

	String getProductID() throws SecurityException;

	/**
	 * Answers with a LicenseType, whose only constant in Definitions is LICENSETYPE_INVALID.
	 */
	LicenseType getLicenseType(ReadingOptions eReadOpts) throws SecurityException;

	LicenseType getLicenseType() throws SecurityException;

	int getLicenseVersion(ReadingOptions eReadOpts) throws SecurityException;

	int getLicenseVersion() throws SecurityException;

	/**
	 * getMaxLicensePrinters, getMaxNumQueues and getMaxNumSupportedPrinters each answer with an
	 * int in both forms.
	 */
	int getMaxLicensePrinters(ReadingOptions eReadOpts) throws SecurityException;

	int getMaxLicensePrinters() throws SecurityException;

	int getMaxNumQueues(ReadingOptions eReadOpts) throws SecurityException;

	int getMaxNumQueues() throws SecurityException;

	int getMaxNumSupportedPrinters(ReadingOptions eReadOpts) throws SecurityException;

	int getMaxNumSupportedPrinters() throws SecurityException;

	/**
	 * The printer is an int id here, as it is in isActivitySupportedPrinter.
	 */
	boolean isPrinterSupported(int nPrinterID, ReadingOptions eReadOpts) throws SecurityException;

	boolean isPrinterSupported(int nPrinterID) throws SecurityException;

	/**
	 * getNumQueues and getNumRips follow the same two-form pattern.
	 */
	int getNumQueues(ReadingOptions eReadOpts) throws SecurityException;

	int getNumQueues() throws SecurityException;

	int getNumRips(ReadingOptions eReadOpts) throws SecurityException;

	int getNumRips() throws SecurityException;

	/**
	 * getOEMID and getOMBCSId take no ReadingOptions; getOEMID answers with an OEMType.
	 */
	OEMType getOEMID() throws SecurityException;

	int getOMBCSId() throws SecurityException;

	/**
	 * getPSFontSerial returns an int, unlike the String that getLicenseSerial returns.
	 */
	int getPSFontSerial(ReadingOptions eReadOpts) throws SecurityException;

	int getPSFontSerial() throws SecurityException;

	/**
	 * @return the kind of key the licence is on
	 */
	LicenseProvider getProductType(ReadingOptions eReadOpts) throws SecurityException;

	/**
	 * getProductType answers with a LicenseProvider constant, while getLicenseProductType returns
	 * a plain int.
	 */
	LicenseProvider getProductType() throws SecurityException;

	int getLicenseProductType() throws SecurityException;

	int getLicenseProductType(ReadingOptions eReadOpts) throws SecurityException;

	/**
	 * getLicenseStartTime and getLicenseTotalTime return ints in both forms.
	 */
	int getLicenseStartTime() throws SecurityException;

	int getLicenseStartTime(ReadingOptions eReadOpts) throws SecurityException;

	int getLicenseTotalTime() throws SecurityException;

	int getLicenseTotalTime(ReadingOptions eReadOpts) throws SecurityException;

	/**
	 * @return the part of the product version the licence is for
	 */
	int getProductVersion(ProductVersion nVersionType, ReadingOptions eReadOpts) throws SecurityException;

	int getProductVersion(ProductVersion nVersionType) throws SecurityException;

	/**
	 * Same pattern as getProductVersion, with a PrintDataPlatformVersion part in its place.
	 */
	int getPrintDataPlatformVersion(PrintDataPlatformVersion nVersionType, ReadingOptions eReadOpts) throws SecurityException;

	int getPrintDataPlatformVersion(PrintDataPlatformVersion nVersionType) throws SecurityException;

	int getUpdateCount(ReadingOptions eReadOpts) throws SecurityException;

	int getUpdateCount() throws SecurityException;

	/**
	 * Asks about one WorkflowActivity for a whole PrinterGroup, while isActivitySupportedPrinter
	 * asks for one printer id; neither takes ReadingOptions.
	 */
	boolean isActivitySupportedGroup(PrinterGroup eGroup, WorkflowActivity eActivity) throws SecurityException;

	boolean isActivitySupportedPrinter(int nPrinter, WorkflowActivity eActivity) throws SecurityException;

	/**
	 * @return true when the licence allows the application
	 */
	boolean isApplicationSupported(Application eApp) throws SecurityException;

	/**
	 * Each is...Supported method takes one constant of its own Definitions enum and answers true
	 * or false.
	 */
	boolean isApplicationSupported(Application eApp, ReadingOptions eReadOpts) throws SecurityException;

	boolean isCutterSupported(CutterSupport eCutter, ReadingOptions eReadOpts) throws SecurityException;

	boolean isCutterSupported(CutterSupport eCutter) throws SecurityException;

	boolean isGlobalFeatureSupported(GlobalFeature eFeature, ReadingOptions eReadOpts) throws SecurityException;

	boolean isGlobalFeatureSupported(GlobalFeature eFeature) throws SecurityException;

	boolean isJobTypeSupported(JobType eType, ReadingOptions eReadOpts) throws SecurityException;

	boolean isJobTypeSupported(JobType eType) throws SecurityException;

	/**
	 * isLayoutFeatureSupported comes only in the form without ReadingOptions.
	 */
	boolean isLayoutFeatureSupported(LayoutFeature eFeature) throws SecurityException;

	boolean isLicenseLimitSupported(LicenseLimits eFeature, ReadingOptions eReadOpts) throws SecurityException;

	boolean isLicenseLimitSupported(LicenseLimits eFeature) throws SecurityException;

	boolean isPreflightFeatureSupported(PreflightFeature eFeature, ReadingOptions eReadOpts) throws SecurityException;

	boolean isPreflightFeatureSupported(PreflightFeature eFeature) throws SecurityException;

	boolean isPrereleaseFeatureSupported(PrereleaseFeature eFeature, ReadingOptions eReadOpts) throws SecurityException;

	boolean isPrereleaseFeatureSupported(PrereleaseFeature eFeature) throws SecurityException;

	/**
	 * @return true when the licence allows the profiler feature
	 */
	boolean isProfilerFeatureSupported(ProfilerFeature eFeature, ReadingOptions eReadOpts) throws SecurityException;

	boolean isPrintDataPlatformFeatureSupported(PrintDataPlatformFeature ePrintDataPlatformFeature) throws SecurityException;

	boolean isPrintDataPlatformFeatureSupported(PrintDataPlatformFeature ePrintDataPlatformFeature, ReadingOptions eReadOpts) throws SecurityException;

	boolean isOnyxHubFeatureSupported(OnyxHubFeature eOnyxHubFeature) throws SecurityException;

	boolean isOnyxHubFeatureSupported(OnyxHubFeature eOnyxHubFeature, ReadingOptions eReadOpts) throws SecurityException;

	boolean isAccuCheckFeatureSupported(AccuCheckFeature eAccuCheckFeature) throws SecurityException;

	boolean isAccuCheckFeatureSupported(AccuCheckFeature eAccuCheckFeature, ReadingOptions eReadOpts) throws SecurityException;

	boolean isAccuBoostFeatureSupported(AccuBoostFeature eAccuBoostFeature) throws SecurityException;

	boolean isAccuBoostFeatureSupported(AccuBoostFeature eAccuBoostFeature, ReadingOptions eReadOpts) throws SecurityException;

	/**
	 * The form of isProfilerFeatureSupported without ReadingOptions, declared apart from its
	 * partner.
	 */
	boolean isProfilerFeatureSupported(ProfilerFeature eFeature) throws SecurityException;

	boolean isServerFeatureSupported(ServerFeature eServerFeature, ReadingOptions eReadOpts) throws SecurityException;

	boolean isServerFeatureSupported(ServerFeature eServerFeature) throws SecurityException;

	boolean refreshLicense() throws SecurityException;

	/**
	 * isOEMIDSupported takes an OEMType, the enum that getOEMID answers with.
	 */
	boolean isOEMIDSupported(OEMType eOEMID, ReadingOptions eReadOpts) throws SecurityException;

	boolean isOEMIDSupported(OEMType eOEMID) throws SecurityException;

	/**
	 * getSubscriptionExpiration is an int in both forms, like the other dates here.
	 */
	int getSubscriptionExpiration(ReadingOptions eReadOpts) throws SecurityException;

	int getSubscriptionExpiration() throws SecurityException;

	/**
	 * isKeyExpired, isKeyWrongVersion and isKeyWrongProduct take no arguments and declare no
	 * exception.
	 */
	boolean isKeyExpired();

	boolean isKeyWrongVersion();

	boolean isKeyWrongProduct();

	/**
	 * @return true when the error was recorded
	 */
	boolean containsLicenseError(LicenseError error) throws java.lang.SecurityException;

	/**
	 * This method and containsLicenseError declare java.lang.SecurityException, a different class
	 * from the imported one; both are unchecked.
	 */
	boolean isTrial() throws java.lang.SecurityException;

	/**
	 * Writes a licence request file for a serial number.
	 * @return the error, if any
	 */
	LicenseError generateLicenseFile(String sSerialNumber, String sLicensePath);
}
