/*
 * Builds the trees of KeyItem entries that a key viewer shows for a license key, from the answers
 * of a license provider. Each public builder queries the provider, in most calls with the
 * key-viewer reading option, and returns either a list of top-level items or one section root
 * whose children are the granted features. A section that the license does not cover comes back as
 * null, so the caller can leave it out. Child entries pass through addKeyItem, which drops false
 * flags, so a section lists only what is granted. The class keeps no state: every member is static
 * and each call reads the provider again.
 */
package onyx.keyviewer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;

import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.security.Definitions;
import onyx.framework.security.Definitions.Application;
import onyx.framework.security.Definitions.LicenseProvider;
import onyx.framework.security.Definitions.LicenseType;
import onyx.framework.security.Definitions.OEMType;
import onyx.framework.security.Definitions.ProductVersion;
import onyx.framework.security.Definitions.ProfilerFeature;
import onyx.framework.security.Definitions.ReadingOptions;
import onyx.framework.security.IProvider;
import onyx.framework.security.PrinterID;
import onyx.framework.utils.fparse.FParse;
import onyx.security.provider.haspEx.HaspProvider;

/**
 * Labels come from KeyDate.A_B_C_D as resource IDs, or from getString as localized text. The
 * builders are independent of one another and can be called in any order.
 */
@LanguageResourceKey("keyviewer")
public class KeyViewerUtil 
{
	
	/**
	 * Walks a built tree depth-first in pre-order and returns the value of the first node whose
	 * resource ID matches, ignoring case. A null root gives null, and so does a tree with no
	 * match. Every node reached must have a non-null resource ID, or the equalsIgnoreCase call
	 * throws.
	 */
	public static String getSerialNumber(KeyItem root)
	{
		if(root == null)
		{
			return null;
		}
		// The cast assumes the matching node holds a String value. Any other value type throws
		// ClassCastException.
		if(root.getResourceID().equalsIgnoreCase(KeyDate.A_B_C_D("")))
		{
			return (String) root.getValue();
		}
		// Children are searched in list order, and the first non-null result ends the search. A
		// match deep in the first child therefore wins over a match in a later child.
		if(root.getKeyItems() != null)
		{
			for(KeyItem item : root.getKeyItems())
			{
				String getValue = getSerialNumber(item);
				if(getValue != null)
				{
					return getValue;
				}
			}
		}
		return null;
	}
	
	/**
	 * Adds a child under root and returns it, or returns null when nothing was added. A Boolean
	 * value adds an entry only when it is TRUE, so a false feature flag leaves no trace in the
	 * tree. Any non-Boolean value is always added, including null and auto-boxed ints.
	 */
	private static KeyItem addKeyItem(KeyItem root, String resourceID, boolean isPrinting, Object value)
	{
		KeyItem retorno = null;
		
		// An auto-boxed boolean argument from a provider check lands here. For example, passing
		// false adds nothing and returns null.
		if(value instanceof Boolean)
		{
			if(value.equals(Boolean.TRUE))
			{
				retorno = new KeyItem(resourceID, isPrinting, Boolean.TRUE);
				root.addKeyItem(retorno);
			}
		}
		else
		{
			// This branch also takes a null value, because null is not an instance of Boolean. The
			// AccuCheck builder relies on this to add entries that have a label but no value.
			retorno = new KeyItem(resourceID, isPrinting, value);
			root.addKeyItem(retorno);
		}
		
		return retorno;
	}
	
	// returns false if the app is not supported
	private static boolean addExpiringKeyItem(HaspProvider provider, KeyItem root, Definitions.Application application)
	{
		// The remaining-day count can be an ordinary number or one of the KeyDate sentinels, and
		// the branches below read it in a fixed order. Moving the trial test below the "< 1" test
		// would change which branch catches trial values.
		int remainingDays = provider.getRemainingDaysForFeature(application, false, Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		
		// Returning false tells the caller to throw away its section root. The public builders
		// that use this method then return null.
		if(remainingDays == KeyDate.Remaining_Not_Supported)
		{
			return false;
		}
		else if(remainingDays == KeyDate.Remaining_Perpetual)
		{
			addKeyItem(root, KeyViewerUtil.getString(KeyDate.A_B_C_D("")), false, KeyViewerUtil.getString(KeyDate.A_B_C_D("")));
		}
		else if(remainingDays >= KeyDate.Remaining_Trial)
		{
			// Trial counts arrive offset by Remaining_Trial. Subtracting the offset gives the real
			// number of days, so Remaining_Trial + 10 is shown as 10 days.
			remainingDays -= KeyDate.Remaining_Trial;
			String label = KeyViewerUtil.getString(KeyDate.A_B_C_D("")) + KeyDate.A_B_C_D("");
			// The localized format text receives the day count through String.format. It must
			// therefore contain a conversion that accepts an int.
			String remaining = String.format(KeyViewerUtil.getString(KeyDate.A_B_C_D("")), remainingDays) + KeyDate.A_B_C_D("");
			
			addKeyItem(root, KeyViewerUtil.getString(KeyDate.A_B_C_D("")), false, label + remaining);
		}
		else if(remainingDays < 1)
		{
			// This branch takes any value below 1 that neither earlier test claimed, such as zero
			// or a negative count.
			addKeyItem(root, KeyViewerUtil.getString(KeyDate.A_B_C_D("")), false, KeyViewerUtil.getString(KeyDate.A_B_C_D("")));
		}
		else
		{
			// For any other count the actual expiration date is read separately and wrapped in a
			// KeyDate. The entry then shows a date instead of a day count.
			int date = provider.getExpirationDateForFeature(application, false, Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
			
			addKeyItem(root, KeyViewerUtil.getString(KeyDate.A_B_C_D("")), false, new KeyDate(date));
		}
		
		return true;
	}
	
	/**
	 * Builds the flat list of key facts in a fixed display order. Every entry is created directly
	 * with the printing flag set. Unlike addKeyItem, this adds an entry even when its value is
	 * empty, except where a guard below skips it.
	 */
	public static ArrayList<KeyItem> getBaseKeyOptions(HaspProvider provider)
	{
		ArrayList<KeyItem> retorno = new ArrayList<KeyItem>();
		
		String name = provider.getKeyProductName();
		// The product name entry is added only when the name is non-null and non-empty.
		if(name != null && !name.isEmpty())
		{
			retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, name));
		}
		
		retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, KeyViewerUtil.getProductVersion(provider))); 													// Product Version
		retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, KeyViewerUtil.getSerialNumber(provider)));															// Serial number	
		retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, KeyViewerUtil.getSerialNumberType(provider))); 												// Serial number type
		String key = provider.getProductID(Definitions.ReadingOptions.READING_OPT_KEYVIEWER);														
		// The product ID must be non-null here. An empty ID adds no entry.
		if(key.length() > 0)
		{
			// replaceAll reads its first argument as a regular expression, not as plain text, so
			// special characters in that pattern act as regex syntax.
			key = key.replaceAll(KeyDate.A_B_C_D(""), KeyDate.A_B_C_D(""));
			retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, key));
		}
		// A trial license with no fixed expiration date shows its total length in days. Any other
		// license shows its expiration date.
		if(provider.getLicenseExpirationDate(Definitions.ReadingOptions.READING_OPT_KEYVIEWER) == 0 &&
		   provider.getLicenseType(Definitions.ReadingOptions.READING_OPT_KEYVIEWER) == Definitions.LicenseType.LICENSETYPE_TRIAL)
		{
			// The total time is treated as seconds and reduced to whole days by integer division.
			// For example, 1209600 gives 14, and 100000 gives 1, because the partial day is
			// dropped.
			int days = provider.getLicenseTotalTime() / 60 / 60 / 24;
			retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, String.format(KeyViewerUtil.getString(KeyDate.A_B_C_D("")), days)));
		}
		else
		{
			// getExpireDate turns a zero date into the perpetual date for the two product types it
			// checks.
			KeyDate date = getExpireDate(provider);	
			retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, date)); 					// Expiration date
		}
		
		// The update count entry appears only for the LICENSEPROVIDER_HASP4 product type.
		if(provider.getProductType(Definitions.ReadingOptions.READING_OPT_KEYVIEWER) == Definitions.LicenseProvider.LICENSEPROVIDER_HASP4 )
		{
			retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, Integer.valueOf(provider.getUpdateCount())));
		}
		
		retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, Integer.valueOf(provider.getMaxLicensePrinters()))); 									// Maximum number the printers
		
		// The three product types tested here are the same three that getSerialNumber formats with
		// a decimal part.
		if(provider.getProductType() == Definitions.LicenseProvider.LICENSEPROVIDER_SRM_HW ||
		   provider.getProductType() == Definitions.LicenseProvider.LICENSEPROVIDER_SRM_SW || 
		   provider.getProductType() == Definitions.LicenseProvider.LICENSEPROVIDER_SRM_NET)
		{
			int max1 = provider.getMaxLicense(Application.APPLICATION_PRINTCONNGROUPA);
			int max2 = provider.getMaxLicense(Application.APPLICATION_PRINTCONNGROUPB);
			provider.getMaxLicense(Application.APPLICATION_PRINTCONNGROUPC);
			
			// Group limits are listed only when positive, so a limit of zero or less leaves no
			// entry.
			if(max1 > 0)
			{
				retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, Integer.valueOf(max1))); 
			}
			if(max2 > 0)
			{
				retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, Integer.valueOf(max2))); 
			}				
		}
		
		retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, Integer.valueOf(provider.getNumRips()))); 							// Maximum number of rips
		
		// A subscription expiration of zero means none is set, and no entry is added.
		int maintenanceExp = provider.getSubscriptionExpiration();
		if(maintenanceExp != 0)
		{
			retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, new KeyDate(maintenanceExp))); 
		}
		
		// The license location is read twice and must be non-null. The entry appears only for the
		// network product type and only when the location has characters.
		if(provider.getProductType() == Definitions.LicenseProvider.LICENSEPROVIDER_SRM_NET && !provider.getLicenseLocation().isEmpty())
		{
			retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, provider.getLicenseLocation())); 	
		}
		return retorno;
	}
	
	/**
	 * Wraps the serial number type string in a one-element list, with the printing flag set.
	 */
	public static ArrayList<KeyItem> getSerialNumType(HaspProvider provider)
	{
		ArrayList<KeyItem> retorno = new ArrayList<KeyItem>();
		retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, KeyViewerUtil.getSerialNumberType(provider)));
		return retorno;
	}	
	
	/**
	 * Wraps the formatted serial number in a one-element list, with the printing flag set.
	 */
	public static ArrayList<KeyItem> getSerialNum(HaspProvider provider)
	{
		ArrayList<KeyItem> retorno = new ArrayList<KeyItem>();
		retorno.add(new KeyItem(KeyDate.A_B_C_D(""), true, KeyViewerUtil.getSerialNumber(provider)));
		return retorno;
	}
	
	/**
	 * Returns null when the server application is unsupported. Otherwise it returns a root that
	 * holds the concurrency count and one child for each granted server feature.
	 */
	public static KeyItem getRipQueueOptions(HaspProvider provider)
	{
		KeyItem rootItem = null;
		
		// verify that the RIP queue is supported
		if(provider.isApplicationSupported(Definitions.Application.APPLICATION_SERVER, Definitions.ReadingOptions.READING_OPT_KEYVIEWER))
		{
			rootItem = new KeyItem(KeyDate.A_B_C_D(""), true);	
			
			boolean bResult = false;

			bResult = provider.isLicenseLimitSupported(Definitions.LicenseLimits.LICENSELIMITS_EXPIREAREA, Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
			if(bResult)
			{
				// This child is appended straight to the child list with a fixed Integer value of
				// zero. It appears only when the expiring-area limit is supported.
				rootItem.getKeyItems().add(new KeyItem(KeyDate.A_B_C_D(""), true, Integer.valueOf(0)));
			}
			
			// The concurrency count is stored on the root, not as a child entry.
			rootItem.setTotalNumOfConcurrencies(provider.getMaxLicense(Definitions.Application.APPLICATION_SERVER));

			// This check repeats the guard above, so within this block it is always true and the
			// entry is always added.
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isApplicationSupported(Definitions.Application.APPLICATION_SERVER, 																	Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isServerFeatureSupported(Definitions.ServerFeature.SERVERFEATURE_PROCESS, 																	Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isServerFeatureSupported(Definitions.ServerFeature.SERVERFEATURE_PRINT, 																	Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isPreflightFeatureSupported(Definitions.PreflightFeature.PREFLIGHTFEATURE_CLIENT, 																Definitions.ReadingOptions.READING_OPT_KEYVIEWER));			
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isServerFeatureSupported(Definitions.ServerFeature.SERVERFEATURE_CHINESEONLY, 														Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isServerFeatureSupported(Definitions.ServerFeature.SERVERFEATURE_LATAMONLY, 														Definitions.ReadingOptions.READING_OPT_KEYVIEWER));			
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isServerFeatureSupported(Definitions.ServerFeature.SERVERFEATURE_PROOF, 																Definitions.ReadingOptions.READING_OPT_KEYVIEWER));	
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isApplicationSupported(Definitions.Application.APPLICATION_WEBUI, 																			Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isApplicationSupported(Definitions.Application.APPLICATION_DASHBOARD, 																		Definitions.ReadingOptions.READING_OPT_KEYVIEWER));			
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isServerFeatureSupported(Definitions.ServerFeature.SERVERFEATURE_WHITEINK, 														Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isServerFeatureSupported(Definitions.ServerFeature.SERVERFEATURE_BROADCAST_PRINTERS,											    Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		}
		
		return rootItem;
	}
	
	/**
	 * The root is always created, even when no job type is granted. In that case the caller gets
	 * an empty section rather than null.
	 */
	public static KeyItem getJobTypes(HaspProvider provider)
	{
		KeyItem rootItem = new KeyItem(KeyDate.A_B_C_D(""), true);	
		
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isJobTypeSupported(Definitions.JobType.JOBTYPE_POSTERGENIEJOB, 																	Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isJobTypeSupported(Definitions.JobType.JOBTYPE_POSTSCRIPT, 																		Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isJobTypeSupported(Definitions.JobType.JOBTYPE_RASTER, 																			Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		// The last two job types are added with the printing flag off. They are shown but not
		// marked for printing.
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), false, provider.isJobTypeSupported(Definitions.JobType.JOBTYPE_JDF,                                                         		Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), false, provider.isJobTypeSupported(Definitions.JobType.JOBTYPE_WALLART,                                                         Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		
		return rootItem;
	}
	
	/**
	 * Uses the IProvider interface, so any provider implementation works. Returns null unless the
	 * preflight application is supported.
	 */
	public static KeyItem getPreflightOptions(IProvider provider)
	{
		KeyItem RIPQueueOptionsItem = null;
		
		if(provider.isApplicationSupported(Definitions.Application.APPLICATION_PREFLIGHT))
		{
			RIPQueueOptionsItem = new KeyItem(KeyDate.A_B_C_D(""), true);	
			RIPQueueOptionsItem.setTotalNumOfConcurrencies(provider.getMaxLicense(Definitions.Application.APPLICATION_PREFLIGHT));
			
			addKeyItem(RIPQueueOptionsItem, KeyDate.A_B_C_D(""), true, provider.isPreflightFeatureSupported(Definitions.PreflightFeature.PREFLIGHTFEATURE_COLORCORRECT1, 										Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(RIPQueueOptionsItem, KeyDate.A_B_C_D(""), true, provider.isPreflightFeatureSupported(Definitions.PreflightFeature.PREFLIGHTFEATURE_COLORCORRECT3, 										Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(RIPQueueOptionsItem, KeyDate.A_B_C_D(""), true, provider.isPreflightFeatureSupported(Definitions.PreflightFeature.PREFLIGHTFEATURE_PREVIEW, 												Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(RIPQueueOptionsItem, KeyDate.A_B_C_D(""), true, provider.isPreflightFeatureSupported(Definitions.PreflightFeature.PREFLIGHTFEATURE_STEPREPEAT, 												Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(RIPQueueOptionsItem, KeyDate.A_B_C_D(""), true, provider.isPreflightFeatureSupported(Definitions.PreflightFeature.PREFLIGHTFEATURE_COLORWAYS,                                   	Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(RIPQueueOptionsItem, KeyDate.A_B_C_D(""), true, provider.isPreflightFeatureSupported(Definitions.PreflightFeature.PREFLIGHTFEATURE_SWATCHBOOK,                                   	Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(RIPQueueOptionsItem, KeyDate.A_B_C_D(""), true, provider.isPreflightFeatureSupported(Definitions.PreflightFeature.PREFLIGHTFEATURE_BLEED,                                        	Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(RIPQueueOptionsItem, KeyDate.A_B_C_D(""), true, provider.isPreflightFeatureSupported(Definitions.PreflightFeature.PREFLIGHTFEATURE_GROMMET,                                  		Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		}
		
		return RIPQueueOptionsItem;
	}
	
	/**
	 * Returns null unless the profiler application is supported. Otherwise the root carries the
	 * profiler concurrency count and one child for each granted feature. One of the children comes
	 * from a global feature check, not a profiler check.
	 */
	public static KeyItem getMediaManagerOptions(IProvider provider)
	{
		KeyItem mediaManagerOptionsItem = null;
		
		if(provider.isApplicationSupported(Definitions.Application.APPLICATION_PROFILER))
		{
			mediaManagerOptionsItem = new KeyItem(KeyDate.A_B_C_D(""), true);
			mediaManagerOptionsItem.setTotalNumOfConcurrencies(provider.getMaxLicense(Definitions.Application.APPLICATION_PROFILER));
			
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_PRINTERPROFILES,			     		 					Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_SCANNERPROFILES,					 						Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_MONITORPROFILES,									     Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_TWEAKCOLOR,				 										 	Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_BUILDCOLOR,					 								 		Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_NOBUILDLIMIT,					 										Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_EXPORTPROFILES,			 						Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_BUILDMULTICOLOR,					 						Definitions.ReadingOptions.READING_OPT_KEYVIEWER));			
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isGlobalFeatureSupported(Definitions.GlobalFeature.GLOBALFEATURE_MULTILVLBLACK,                               			Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_ONXBUILDICC,                                   		Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_ONXMULTICOLOR,                                 		Definitions.ReadingOptions.READING_OPT_KEYVIEWER));			
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(ProfilerFeature.PROFILERFEATURE_CUSTOMINKCFG,                                   		Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(ProfilerFeature.PROFILERFEATURE_GENERATEG7CURVE,                                 		Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(ProfilerFeature.PROFILERFEATURE_VERIFYG7CURVE,                  					Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
			addKeyItem(mediaManagerOptionsItem, KeyDate.A_B_C_D(""), true, provider.isProfilerFeatureSupported(ProfilerFeature.PROFILERFEATURE_COLORBASE,                                          	Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		}
		
		return mediaManagerOptionsItem;
	}
	
	/**
	 * All four flags are read before deciding, because the section exists only if at least one is
	 * set. Only the flags that are true then become children.
	 */
	public static KeyItem getPrereleaseOptions(IProvider provider)
	{
		KeyItem prereleaseItem = null;
		
		boolean pr1,pr2,pr3,pr4;
		
		pr1 = provider.isPrereleaseFeatureSupported(Definitions.PrereleaseFeature.PRERELEASEFEATURE_PR1,    Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		pr2 = provider.isPrereleaseFeatureSupported(Definitions.PrereleaseFeature.PRERELEASEFEATURE_PR2,    Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		pr3 = provider.isPrereleaseFeatureSupported(Definitions.PrereleaseFeature.PRERELEASEFEATURE_PR3,    Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		pr4 = provider.isPrereleaseFeatureSupported(Definitions.PrereleaseFeature.PRERELEASEFEATURE_PR4,    Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		
		if(pr1 || pr2 || pr3 || pr4)
		{
			prereleaseItem = new KeyItem(KeyDate.A_B_C_D(""), true);
			addKeyItem(prereleaseItem, KeyDate.A_B_C_D(""), true, pr1);
			addKeyItem(prereleaseItem, KeyDate.A_B_C_D(""), true, pr2);
			addKeyItem(prereleaseItem, KeyDate.A_B_C_D(""), true, pr3);
			addKeyItem(prereleaseItem, KeyDate.A_B_C_D(""), true, pr4);				
		}
		
		return prereleaseItem;
	}
	
	/**
	 * This section has no children. Its presence alone shows that the application is supported,
	 * and it is null otherwise.
	 */
	public static KeyItem getProfileOptimizerOptions(IProvider provider)
	{
		KeyItem profileOptimizerOptionsItem = null;
		
		if(provider.isApplicationSupported(Definitions.Application.APPLICATION_PROFILEOPTIMIZER))
		{
			profileOptimizerOptionsItem = new KeyItem(KeyDate.A_B_C_D(""), true);
		}
		
		return profileOptimizerOptionsItem;
	}		
	
	/**
	 * Returns null unless the layout application is supported. The feature checks inside take no
	 * reading option, unlike most checks in this class.
	 */
	public static KeyItem getLayoutOptions(HaspProvider provider)
	{
		KeyItem rootItem = null;

		if(provider.isApplicationSupported(Definitions.Application.APPLICATION_LAYOUT, Definitions.ReadingOptions.READING_OPT_KEYVIEWER))
		{
			rootItem = new KeyItem(KeyDate.A_B_C_D(""), true);
			rootItem.setTotalNumOfConcurrencies(provider.getMaxLicense(Definitions.Application.APPLICATION_LAYOUT));									

			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_PRINT)); 										// Print
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_PRINT_TO_RIPQUEUE));							// Print to RIP queue
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_CUT));									 				// Cut
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_CUT_TO_CUTSERVER));								// Cut to Cut Server
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_FLATBED));									 			// Flatbed
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_I_CUT));										 			// iCut
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_CUSTOM_CROP_MARKS));							// Custom crop marks
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_PLT_IMAGES));										// PLT images
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_POSTSCRIPT_IMAGES));							// PostScript images
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_MULTI_PAGE_IMAGES));							// Multi-page images
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_MULTI_IMAGE_COPY));							// Multi-image copy
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_AUTO_NESTING_SIMPLE));							// Simple auto-nesting
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_AUTO_NESTING_SMART));						// Smart auto-nesting
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_DISPROPORTIONAL_SCALING));					// Disproportional Scaling
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_BACKGROUND_PROCESSING)); 					// Background processing
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_JOB_LIST));										// Job list
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_MULTIPLE_PRINTERS));				 					// Multiple printer support
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_MULTIPLE_NESTS));								// Multiple layout nests
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_ARCHIVE_PRINT_FRAMES));							// Archive and print frames
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_SPOT_COLOR_MATCHING));						// Spot color matching
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_RECALIBRATE_MODE));						// Recalibrate mode
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_TILING_BASIC));							// Basic tiling
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_TILING_ADVANCED));						// Advanced tiling
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_COLOR_CORRECTION_BASIC));				// Basic color correction
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_COLOR_CORRECTION_ADVANCED));			// Advanced color correction
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_COLOR_REPLACEMENT));					// Color replacement
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_CUT_PATH_CREATION));					// Cut path creation
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_MARKS_BASIC));							// Basic marks
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_LABELS));										// Labels
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_SIZE_CROP));								// Size and Crop
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_IMAGE_BLEEDING));    	                    // Image Bleeding
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_CONTROL_STRIP));			                // Control Strip
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_COPIES));			                    // Copies
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_VARIABLE_DATA));			            // Variable Data
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_TOOL_IMAGE_TEMPLATES));	                    // Image Templates
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_PRESETS));			                        // Presets
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isLayoutFeatureSupported(Definitions.LayoutFeature.LAYOUTFEATURE_JOB_SAVING));		                        // Job saving
		}

		return rootItem;
	}
	
	public static KeyItem getCutterOptions(HaspProvider provider)
	{
		KeyItem rootItem = null;

		// The valid-cutter check decides whether the section exists at all. The three checks below
		// then add a child only for each granted cutter capability.
		if(provider.isCutterSupported(Definitions.CutterSupport.CUTTERSUPPORT_VALID, Definitions.ReadingOptions.READING_OPT_KEYVIEWER))
		{
			rootItem = new KeyItem(KeyDate.A_B_C_D(""), true);

			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isCutterSupported(Definitions.CutterSupport.CUTTERSUPPORT_PRINT_CUT, Definitions.ReadingOptions.READING_OPT_KEYVIEWER)); 				// Print and cut support
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isCutterSupported(Definitions.CutterSupport.CUTTERSUPPORT_ICUT, Definitions.ReadingOptions.READING_OPT_KEYVIEWER)); 					// iCut Support										
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isCutterSupported(Definitions.CutterSupport.CUTTERSUPPORT_CONTOUR_CUTTER, Definitions.ReadingOptions.READING_OPT_KEYVIEWER)); 		// Contour Cutter Support
		}

		return rootItem;
	}
	
	/**
	 * Seven front-end flags are read up front, and the root is created if any one is set. Entries
	 * carrying a concurrency count are added even when their flag is false.
	 */
	public static KeyItem getFrontEnds(IProvider provider)
	{
		KeyItem rootItem = null;
		
		boolean posterGenie,    cadPrint,   artful,   stepRepeat,   medacom,   cadPrintXT, customOnDemand;
		
		posterGenie = provider.isApplicationSupported(Definitions.Application.APPLICATION_POSTERGENIE, Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		cadPrint 	= provider.isApplicationSupported(Definitions.Application.APPLICATION_CADPRINT, 	   Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		cadPrintXT  = provider.isApplicationSupported(Definitions.Application.APPLICATION_CADPRINTXT,  Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		artful 		= provider.isServerFeatureSupported(Definitions.ServerFeature.SERVERFEATURE_ARTFUL, 	  			   Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		stepRepeat 	= provider.isApplicationSupported(Definitions.Application.APPLICATION_STEPREPEAT,      Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		medacom 	= provider.isServerFeatureSupported(Definitions.ServerFeature.SERVERFEATURE_MEDACOM,       Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		customOnDemand = provider.isApplicationSupported(Definitions.Application.APPLICATION_CUSTOMONDEMAND,   Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		
		if(posterGenie || cadPrint || artful || stepRepeat || medacom || cadPrintXT || customOnDemand)
		{
			rootItem = new KeyItem(KeyDate.A_B_C_D(""), true);

			// This entry is built directly rather than through addKeyItem. It therefore appears
			// with a FALSE value when unsupported, still carrying its concurrency count.
			KeyItem frontEnd = new KeyItem(KeyDate.A_B_C_D(""), false, Boolean.valueOf(cadPrint));
			frontEnd.setTotalNumOfConcurrencies(provider.getMaxLicense(Definitions.Application.APPLICATION_CADPRINT));
			rootItem.addKeyItem(frontEnd);
			
			frontEnd = new KeyItem(KeyDate.A_B_C_D(""), false, Boolean.valueOf(stepRepeat));
			frontEnd.setTotalNumOfConcurrencies(provider.getMaxLicense(Definitions.Application.APPLICATION_STEPREPEAT));
			rootItem.addKeyItem(frontEnd);
			
			// These three go through addKeyItem, so each appears only when its flag is true.
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), false, posterGenie); 
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), false, artful);
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), false, medacom);	
			
			// Like the first two counted entries, this one is always added whatever its flag, so
			// its concurrency count is always shown.
			frontEnd = new KeyItem(KeyDate.A_B_C_D(""), false, Boolean.valueOf(cadPrintXT));
			frontEnd.setTotalNumOfConcurrencies(provider.getMaxLicense(Definitions.Application.APPLICATION_CADPRINTXT));
			rootItem.addKeyItem(frontEnd);
			
			addKeyItem(rootItem, KeyDate.A_B_C_D(""), false, customOnDemand);	
		}
		
		return rootItem;
	}
	
	/**
	 * Reads the two client counts and creates a root, with printing off, only when their sum is
	 * positive.
	 */
	public static KeyItem getPrepEdgeOptions(IProvider provider)
	{
		KeyItem rootItem = null;
		
		int numLFPClients              = provider.getNumLFPClients(Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		int numLFPLiteClients          = provider.getNumLFPLiteClients(Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		
		if(numLFPClients + numLFPLiteClients > 0)
		{
			rootItem = new KeyItem(KeyDate.A_B_C_D(""), false);
			
			if(numLFPClients > 0)
			{
				// The int is auto-boxed to Integer and is not filtered as a Boolean would be. The
				// guard above is the only thing that keeps a zero count out.
				addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, numLFPClients);
			}
			if(numLFPLiteClients > 0)
			{
				addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, numLFPLiteClients);
			}
		}
		
		return rootItem;
	}
	
	/**
	 * Always returns a root, which may have no children if no general feature is granted.
	 */
	public static KeyItem getGeneralOptions(HaspProvider provider)
	{
		KeyItem rootItem = new KeyItem(KeyDate.A_B_C_D(""), true);	
		
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isApplicationSupported(Definitions.Application.APPLICATION_RIP, 																		Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isApplicationSupported(Definitions.Application.APPLICATION_APPE, 	                                                      	Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isGlobalFeatureSupported(Definitions.GlobalFeature.GLOBALFEATURE_LZW, 															Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isPreflightFeatureSupported(Definitions.PreflightFeature.PREFLIGHTFEATURE_TILE, 										Definitions.ReadingOptions.READING_OPT_KEYVIEWER));			
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isPreflightFeatureSupported(Definitions.PreflightFeature.PREFLIGHTFEATURE_COLORCORRECT2, 								Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isGlobalFeatureSupported(Definitions.GlobalFeature.GLOBALFEATURE_ENCRYPTPROFILE, 											Definitions.ReadingOptions.READING_OPT_KEYVIEWER));		
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isGlobalFeatureSupported(Definitions.GlobalFeature.GLOBALFEATURE_WATERMARK, 												Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isGlobalFeatureSupported(Definitions.GlobalFeature.GLOBALFEATURE_ADVANCED_SPOT_SUPPORT,									Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, provider.isApplicationSupported(Definitions.Application.APPLICATION_APPE, 															Definitions.ReadingOptions.READING_OPT_KEYVIEWER));
		
		return rootItem;
	}
	
	/**
	 * Builds twelve group entries that all share one value. Because the value is a String,
	 * addKeyItem adds every entry. The provider is not queried.
	 */
	public static KeyItem getPrinterGroupPermissions(HaspProvider provider)
	{
		KeyItem rootItem = new KeyItem(KeyDate.A_B_C_D(""), true);	
		
		String groupValue = KeyDate.A_B_C_D("");
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);		
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);
		addKeyItem(rootItem, KeyDate.A_B_C_D(""), true, groupValue);
		
		return rootItem;
	}
	
	/**
	 * Lists the names of the printers the key allows, sorted. Names come from a parsed table file
	 * when it is usable, and from generated fallback labels otherwise. The result is always a
	 * non-null root.
	 */
	public static KeyItem getSupportedPrinters(IProvider provider)
	{
		KeyItem result = new KeyItem(KeyDate.A_B_C_D(""), true);
		
		ArrayList<String> printers = new ArrayList<String>();
		
		String names[] = null;
		String ids[]   = null;
		String fallbackLabel = getString(KeyDate.A_B_C_D(""));
		
		// When the file does not exist, names and ids stay null and the fallback labels are used.
		File file = new File(KeyDate.A_B_C_D(""));
		if(file.exists())
		{
			FParse parse = new FParse(file.getAbsolutePath());
			try 
			{
				parse.open();
				parse.createTree();
				names = parse.getStrings(KeyDate.A_B_C_D(""));
				ids = parse.getStrings(KeyDate.A_B_C_D(""));
				
				// The names and ids arrays are used as parallel columns, so index j of one belongs
				// to index j of the other. If either is missing or their lengths differ, both are
				// dropped and the fallback labels are used.
				if(names == null || ids == null || names.length != ids.length)
				{
					names = null;
					ids   = null;
				}
			} 
			catch (FileNotFoundException e) 
			{
				// A missing file is only logged. The loop below still runs, and it uses the
				// fallback labels unless both arrays were already set.
				e.printStackTrace();
			}			
		}
		
		// Printer indices are checked from 0 through 1023. Each supported index adds zero or more
		// names.
		for(int i = 0; i < 1024; i++)
		{
			if(provider.isPrinterSupported(i, Definitions.ReadingOptions.READING_OPT_KEYVIEWER)) 
			{
				if(names != null && ids != null)
				{
					// With a table present, the index is turned into a printer ID, formatted as
					// text and compared with each table ID, ignoring case. A supported printer
					// with no matching row adds no name.
					long printerID = PrinterID.getInstance().printerNumToID(i);
					
					String tempID = String.format(KeyDate.A_B_C_D(""), printerID);
					
					for(int j = 0; j < names.length; j++)
					{
						// Every matching row adds its name. A table with a repeated ID therefore
						// lists that printer more than once.
						if(ids[j].equalsIgnoreCase(tempID))
						{
							printers.add(names[j]);
						}
					}
				}
				else
				{
					// Without a table, the label is built from the index offset by 4608 and the
					// localized fallback text. For example, index 3 is formatted with 4611.
					printers.add(String.format(KeyDate.A_B_C_D(""), 4608 + i, fallbackLabel));
				}
			}
		}
		
		// Sorting with StringSorter happens after all names are gathered, so the list order does
		// not follow index order.
		Collections.sort(printers, new StringSorter());
		
		for(String name : printers)
		{
			// Each name becomes the resource ID of a child with no value and printing off.
			result.getKeyItems().add(new KeyItem(name, false));
		}
		
		return result;
	}
	
	public static KeyItem getVeronaPermissions(HaspProvider provider)
	{
		KeyItem item = new KeyItem(KeyDate.A_B_C_D(""), true);	
		
		// The item is allocated before the check. It is discarded, and null is returned, when the
		// application is not supported.
		if(addExpiringKeyItem(provider, item, Definitions.Application.APPLICATION_VERONAINTERFACE))
		{
			return item;
		}
		return null;
	}
	
	/**
	 * Same pattern as the Verona section but with printing off. A null result means the
	 * application is not supported.
	 */
	public static KeyItem getSwitchConnectPermissions(HaspProvider provider)
	{
		KeyItem item = new KeyItem(KeyDate.A_B_C_D(""), false);	
		
		if(addExpiringKeyItem(provider, item, Definitions.Application.APPLICATION_SWITCHCONFIGURATOR))
		{
			return item;
		}
		return null;
	}
	
	public static KeyItem getPrintDataPlatformOptions(HaspProvider provider)
	{
		KeyItem item = new KeyItem(KeyDate.A_B_C_D(""), true);	
		
		if(addExpiringKeyItem(provider, item, Definitions.Application.APPLICATION_PRINTDATAPLATFORM))
		{
			return item;
		}
		return null;
	}
	
	public static KeyItem getOnyxHubPermissions(HaspProvider provider)
	{
		KeyItem item = new KeyItem(KeyDate.A_B_C_D(""), true);	
		
		if(addExpiringKeyItem(provider, item, Definitions.Application.APPLICATION_ONYXHUB))
		{
			// The platform version entry is added only when the version string has characters.
			// getPrintDataPlatformVersion returns its fallback text when the version numbers are
			// out of range.
			String pdpVersion = getPrintDataPlatformVersion(provider);
			if(pdpVersion.length() > 0)
			{
				addKeyItem(item, getString(KeyDate.A_B_C_D("")), false, pdpVersion);
			}
			return item;
		}
		
		return null;
	}
	
	/**
	 * Returns null unless the application is supported. Otherwise the item holds the expiry entry,
	 * followed by one entry for each supported feature.
	 */
	public static KeyItem getAccuCheckOptions(HaspProvider provider)
	{
		KeyItem item = new KeyItem(KeyDate.A_B_C_D(""), false);	
		
		if(addExpiringKeyItem(provider, item, Definitions.Application.APPLICATION_ACCUCHECK))
		{
			// Features are visited in the enum's declaration order, which becomes their display
			// order.
			for(Definitions.AccuCheckFeature feature : Definitions.AccuCheckFeature.values())
			{
				if(provider.isAccuCheckFeatureSupported(feature))
				{
					// The feature's own string is used as the resource ID without going through
					// getString. The null value passes addKeyItem's non-Boolean branch, so the
					// entry is always added.
					addKeyItem(item, Definitions.AccuCheckFeature.getString(feature), false, null);
				}
			}
			
			return item;
		}
		return null;
	}
	
	/**
	 * Same pattern as the other expiring sections, with printing off. A null result means the
	 * application is not supported.
	 */
	public static KeyItem getAccuBoostPermissions(HaspProvider provider)
	{
		KeyItem item = new KeyItem(KeyDate.A_B_C_D(""), false);	
		
		if(addExpiringKeyItem(provider, item, Definitions.Application.APPLICATION_ACCUBOOST))
		{
			return item;
		}
		return null;
	}
	
	/**
	 * This method grabs the Major and Minor version of the Application 
	 * and returns them as a string. A 5.9 release version is replaced by the
	 * beta version, or by 6.0 when the beta version is at most 5.0.
	 * 
	 * @return The version of the application.
	 */
	private static String getProductVersion(IProvider provider)
	{
		int major, minor;
		
		major = provider.getProductVersion(Definitions.ProductVersion.PRODUCTVERSION_RELEASE_MAJOR, Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		minor = provider.getProductVersion(Definitions.ProductVersion.PRODUCTVERSION_RELEASE_MINOR, Definitions.ReadingOptions.READING_OPT_KEYVIEWER);

		// Only a release of exactly 5.9 switches to the beta numbers. For example, beta 5.0
		// becomes 6.0, beta 6.1 stays 6.1, and beta 4.3 also stays 4.3, because its minor number
		// is above 0.
		if (major == 5 && minor == 9) {
			major = provider.getProductVersion(ProductVersion.PRODUCTVERSION_BETA_MAJOR, Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
			minor = provider.getProductVersion(ProductVersion.PRODUCTVERSION_BETA_MINOR, Definitions.ReadingOptions.READING_OPT_KEYVIEWER);

			if (major <= 5 && minor <= 0) {
				major = 6;
				minor = 0;
			}
		}
		
		// The result is built from the two fixed strings with the major and minor numbers placed
		// between them.
		return new String(KeyDate.A_B_C_D("") + major + KeyDate.A_B_C_D("") + minor);
	}
	
	/**
	 * Returns the formatted version only when major is positive and minor is not negative. For
	 * example, 2.0 is formatted, while 0.5 gets the fallback string.
	 */
	private static String getPrintDataPlatformVersion(IProvider provider)
	{
		int major = provider.getPrintDataPlatformVersion(Definitions.PrintDataPlatformVersion.PRINTDATAPLATFORMVERSION_RELEASE_MAJOR, Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		int minor = provider.getPrintDataPlatformVersion(Definitions.PrintDataPlatformVersion.PRINTDATAPLATFORMVERSION_RELEASE_MINOR, Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		
		if(major > 0 && minor >= 0)
		{
			return new String(KeyDate.A_B_C_D("") + major + KeyDate.A_B_C_D("") + minor);
		}
		else
		{
			return KeyDate.A_B_C_D("");
		}
	}
	
	/**
	 * This method builds a Serial Number Type string.
	 * 
	 * @return A string built of the OEM type, the license type and a suffix.
	 */
	private static String getSerialNumberType(HaspProvider provider)
	{
		// When the key is expired, both parts keep these initial values and only the fixed suffix
		// is appended to them.
		String type = KeyDate.A_B_C_D(""), typeFinal = KeyDate.A_B_C_D("");
		
		if(!provider.isKeyExpired())
		{
			// The OEM checks run in order and the first match sets the type. Keys matching none of
			// them keep the initial type string. The first check uses the one-argument overload
			// without a reading option.
			if(provider.isOEMIDSupported(Definitions.OEMType.OEMTYPE_ONYX) ||
					provider.isOEMIDSupported(OEMType.OEMTYPE_AGFA, ReadingOptions.READING_OPT_KEYVIEWER) ||
					provider.isOEMIDSupported(OEMType.OEMTYPE_MUTOH, ReadingOptions.READING_OPT_KEYVIEWER) ||
					provider.isOEMIDSupported(OEMType.OEMTYPE_MILLER, ReadingOptions.READING_OPT_KEYVIEWER) ||
					provider.isOEMIDSupported(OEMType.OEMTYPE_DESKTOP, ReadingOptions.READING_OPT_KEYVIEWER) ||
					provider.isOEMIDSupported(OEMType.OEMTYPE_DESKTOP_PLUS, ReadingOptions.READING_OPT_KEYVIEWER) ||
					provider.isOEMIDSupported(OEMType.OEMTYPE_KODAK, ReadingOptions.READING_OPT_KEYVIEWER))
			{
				type = KeyDate.A_B_C_D("");
			}
			else if(provider.isOEMIDSupported(OEMType.OEMTYPE_RGI, ReadingOptions.READING_OPT_KEYVIEWER))
			{
				type = KeyDate.A_B_C_D("");
			}
			else if(provider.isOEMIDSupported(OEMType.OEMTYPE_ILFORD, ReadingOptions.READING_OPT_KEYVIEWER))
			{
				type = KeyDate.A_B_C_D("");
			}
			else if(provider.isOEMIDSupported(OEMType.OEMTYPE_INTERNAL, ReadingOptions.READING_OPT_KEYVIEWER))
			{
				type = KeyDate.A_B_C_D("");
			}
			
			// License types not named below fall through to the evaluation-limit check. If that
			// check also fails, typeFinal keeps its initial value.
			LicenseType licenseType = provider.getLicenseType(Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
			
			if(licenseType == Definitions.LicenseType.LICENSETYPE_NORMAL)
			{
				typeFinal = KeyDate.A_B_C_D("");
			}
			else if(licenseType == Definitions.LicenseType.LICENSETYPE_BETA)
			{
				typeFinal = KeyDate.A_B_C_D("");
			}
			else if(licenseType == Definitions.LicenseType.LICENSETYPE_DEALER)
			{
				typeFinal = KeyDate.A_B_C_D("");
			}
			else if(licenseType == Definitions.LicenseType.LICENSETYPE_INTERNAL)
			{
				typeFinal = KeyDate.A_B_C_D("");
			}		
			else if (licenseType == Definitions.LicenseType.LICENSETYPE_TRIAL)
			{
				typeFinal = KeyDate.A_B_C_D("");
			}
			else
			{
				if(provider.isLicenseLimitSupported(Definitions.LicenseLimits.LICENSELIMITS_EVAL, Definitions.ReadingOptions.READING_OPT_KEYVIEWER))
				{
					typeFinal = KeyDate.A_B_C_D("");				
				}
			}					
		}
		
		String app = KeyDate.A_B_C_D("");
		
		// The result joins three parts in a fixed order: OEM part, license type part and suffix.
		return type + typeFinal + app;
	}
	
	/**
	 * @return The serial number, formatted according to the type of key.
	 */
	private static String getSerialNumber(HaspProvider provider)
	{
		String serialNumStr;
		
		// The serial must be non-null, because its length is read at once.
		String licenseSerial = provider.getLicenseSerial(Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
	
		// Get just the serialNum, discard the leading alpha
		int index = 0;
		// Skips leading non-digit characters. For example, "X12345" leaves "12345". An all-letter
		// serial leaves an empty string.
		while(index < licenseSerial.length() && !Character.isDigit(licenseSerial.charAt(index)))
		{
			index++;
		}
		
		serialNumStr = licenseSerial.substring(index);
		
		// Hardware and network keys combine the decimal serial with its eight digit hex form
		String outStr = KeyDate.A_B_C_D("");
		
		// The hardware and network types show the decimal serial together with its hex form. The
		// software type shows only the decimal serial.
		if(provider.getProductType() == LicenseProvider.LICENSEPROVIDER_SRM_HW ||
		   provider.getProductType() == LicenseProvider.LICENSEPROVIDER_SRM_SW ||
		   provider.getProductType() == LicenseProvider.LICENSEPROVIDER_SRM_NET)
		{
			if(provider.getProductType() != LicenseProvider.LICENSEPROVIDER_SRM_SW)
			{
				// serialNumStr must be a decimal number within int range, or parseInt throws
				// NumberFormatException. For example, 12345 becomes "3039" and 255 becomes "FF".
				String hexSerial = Long.toHexString(Integer.parseInt(serialNumStr)).toUpperCase();
				
				// Prepends the padding string until the hex text is at least 8 characters long.
				while(hexSerial.length() < 8)
				{
					hexSerial = KeyDate.A_B_C_D("") + hexSerial;
				}
				
				outStr = KeyDate.A_B_C_D("") + serialNumStr + KeyDate.A_B_C_D("") + hexSerial + KeyDate.A_B_C_D("");
			}
			else
			{
				outStr = KeyDate.A_B_C_D("") + serialNumStr;
			}
		}
		else if(provider.getProductType() == LicenseProvider.LICENSEPROVIDER_HASP4)
		{
			// This product type keeps the full serial, including any leading letters, and pads it
			// on the left to at least 8 characters.
			outStr = new String(licenseSerial);
			
			while(outStr.length()<8)
			{
				outStr = KeyDate.A_B_C_D("") + outStr;
			}
		}
		else
		{
			// Any other product type gets a fixed string instead of a serial.
			outStr = KeyDate.A_B_C_D("");
		}
		
		return outStr;	
	}
	
	/**
	 * Chooses between two format strings depending on whether a PostScript font serial is set.
	 * Both strings receive the license major version as their second argument.
	 */
	@SuppressWarnings("unused")
	private static String getRipSerial(HaspProvider provider)
	{
        int majorVer;
        String outStr = KeyDate.A_B_C_D("");
        
        int psFont = provider.getPSFontSerial(Definitions.ReadingOptions.READING_OPT_KEYVIEWER);       
        
        // Get license version
        majorVer = provider.getLicenseVersion(Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
        
        // A non-zero font serial is formatted as an int. The format string must therefore take an
        // int in its first conversion.
        if(psFont != 0)
        {
        	outStr = String.format(KeyDate.A_B_C_D(""), psFont, majorVer);
        }
        else
        {
        	// The fallback serial is a double, so this format string's first conversion must
        	// accept a floating-point value.
        	double serialNumNew = provider.getLicenseSerialNum(Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
            outStr = String.format(KeyDate.A_B_C_D(""), serialNumNew, majorVer);
        }
        
        return outStr;
	}
	
	/**
	 * Wraps the license expiration date in a KeyDate. For the two product types tested, a date of
	 * zero becomes KeyDate.Perpetual_Date. For other types, zero is passed through unchanged.
	 */
	private static KeyDate getExpireDate(HaspProvider provider)
	{
		int date = provider.getLicenseExpirationDate(Definitions.ReadingOptions.READING_OPT_KEYVIEWER);
		if(provider.getProductType() == Definitions.LicenseProvider.LICENSEPROVIDER_HASP4 ||
		   provider.getProductType() == Definitions.LicenseProvider.LICENSEPROVIDER_HASP4_SIGNEZ)
		{
			if(date == 0)
			{
				date = KeyDate.Perpetual_Date;
			}
		}		
		return new KeyDate(date);
	}
	
	/**
	 * Looks up localized text through the shared ResourceProvider factory instance. Passing
	 * KeyViewerUtil.class scopes every lookup to this class.
	 */
	private static String getString(String key)
	{
		return ResourceProvider.Factory.getInstance().getString(KeyViewerUtil.class, key);
	}
}
