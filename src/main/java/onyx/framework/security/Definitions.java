/*
 * Groups, as nested enums, every choice the IProvider methods take or return, one enum per kind of
 * question: applications, the features of each area, limits, versions, errors and reading options.
 */
package onyx.framework.security;

/**
 * The applications, features and answers of a licence
 */
public class Definitions
{
	/** AccuBoost features */
	public enum AccuBoostFeature
	{
	}

	/** AccuCheck features */
	public enum AccuCheckFeature
	{
	}

	/** Applications a licence may allow */
	public enum Application
	{
		/**
		 * The applications whose licences IProvider counts, takes, releases and checks.
		 */
		APPLICATION_ACCUBOOST,
		APPLICATION_JNICLIENT,
		APPLICATION_LAYOUT,
		APPLICATION_PROFILER
	}

	/** Cutters a licence may allow */
	public enum CutterSupport
	{
	}

	/** Features of every application */
	public enum GlobalFeature
	{
	}

	/** Java packages a licence may hold */
	public enum JavaPackage
	{
		/**
		 * getJavaPackageID answers with one of these.
		 */
		JAVAPACKAGE_NONE,
		JAVAPACKAGE_LAYOUT
	}

	/** Job types a licence may allow */
	public enum JobType
	{
	}

	/** Layout features */
	public enum LayoutFeature
	{
	}

	/** Errors a licence call records */
	public enum LicenseError
	{
		/**
		 * The error constant that activateLicense, updateLicense and generateLicenseFile may
		 * return and that containsLicenseError can test.
		 */
		LICENSE_ERR_NOT_SUPPORTED
	}

	/** Limits of a licence */
	public enum LicenseLimits
	{
	}

	/** Kinds of key a licence is on */
	public enum LicenseProvider
	{
		/**
		 * Declaration order fixes ordinals and compareTo, so LICENSEPROVIDER_INVALID is 0;
		 * inserting a constant shifts the ones after it.
		 */
		LICENSEPROVIDER_INVALID,
		LICENSEPROVIDER_HASP4,
		LICENSEPROVIDER_SRM_HW,
		LICENSEPROVIDER_SRM_SW,
		LICENSEPROVIDER_SRM_NET
	}

	/** Kinds of licence */
	public enum LicenseType
	{
		/**
		 * getLicenseType answers with a constant of this enum.
		 */
		LICENSETYPE_INVALID
	}

	/** Makers a licence may be for */
	public enum OEMType
	{
	}

	/** Hub features */
	public enum OnyxHubFeature
	{
	}

	/** Preflight features */
	public enum PreflightFeature
	{
	}

	/** Prerelease features */
	public enum PrereleaseFeature
	{
	}

	/** Print data platform features */
	public enum PrintDataPlatformFeature
	{
	}

	/** Parts of the print data platform version */
	public enum PrintDataPlatformVersion
	{
	}

	/** Groups of printers */
	public enum PrinterGroup
	{
	}

	/** Parts of the product version */
	public enum ProductVersion
	{
		/**
		 * The four parts that getProductVersion reads, one part per call.
		 */
		PRODUCTVERSION_RELEASE_MAJOR,
		PRODUCTVERSION_RELEASE_MINOR,
		PRODUCTVERSION_BETA_MAJOR,
		PRODUCTVERSION_BETA_MINOR
	}

	/** Profiler features */
	public enum ProfilerFeature
	{
		/**
		 * The features that isProfilerFeatureSupported checks.
		 */
		PROFILERFEATURE_COLORBASE,
		PROFILERFEATURE_GENERATEG7CURVE,
		PROFILERFEATURE_VERIFYG7CURVE
	}

	/** How the licence is read */
	public enum ReadingOptions
	{
		/**
		 * Every IProvider overload with eReadOpts takes one of these.
		 */
		READING_OPT_NONE,
		READING_OPT_KEYVIEWER
	}

	/** Server features */
	public enum ServerFeature
	{
	}

	/** Activities of a printer workflow */
	public enum WorkflowActivity
	{
	}
}
