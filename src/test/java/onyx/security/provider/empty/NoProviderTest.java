/*
 * These tests check that OnyxSecurityManager hands out the NoProvider instance and that it refuses
 * every licensed question. Each refusal is recorded in NoProvider's private static errors list and
 * makes LICENSE_ERR_NOT_SUPPORTED the last error. recorded reads that list's size through
 * reflection, so each test compares the count before and after a call to tell whether the call
 * recorded an error. The onyx.javaonly system property switches some answers, and clearJavaOnly
 * removes it after every test.
 */
package onyx.security.provider.empty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import onyx.framework.security.Definitions.Application;
import onyx.framework.security.Definitions.JavaPackage;
import onyx.framework.security.Definitions.LicenseError;
import onyx.framework.security.Definitions.LicenseProvider;
import onyx.framework.security.Definitions.ProfilerFeature;
import onyx.framework.security.Definitions.ReadingOptions;
import onyx.framework.security.IProvider;
import onyx.framework.security.OnyxSecurityManager;

import org.junit.After;
import org.junit.Test;

public class NoProviderTest
{
	/**
	 * The same NoProvider in every test, so recorded errors pile up across tests and only
	 * differences in the count are compared.
	 */
	private final IProvider provider = OnyxSecurityManager.getProvider();

	/** the number of licence errors the provider has recorded so far */
	private static int recorded() throws Exception
	{
		// Reads the private static list through reflection; its size grows by one for each
		// recorded refusal.
		Field errors = NoProvider.class.getDeclaredField("errors");
		errors.setAccessible(true);
		return ((List<?>) errors.get(null)).size();
	}

	/**
	 * The call must answer false, add exactly one error, and leave LICENSE_ERR_NOT_SUPPORTED as
	 * the last error.
	 */
	private void assertRefusedAndRecorded(Callable<Boolean> call) throws Exception
	{
		int before = recorded();
		assertFalse(call.call());
		assertEquals(before + 1, recorded());
		assertEquals(LicenseError.LICENSE_ERR_NOT_SUPPORTED, provider.getLastLicenseError());
	}

	@After
	public void clearJavaOnly()
	{
		// Removed so that a test that sets the property does not change the answers in other
		// tests.
		System.clearProperty("onyx.javaonly");
	}

	@Test
	public void securityManagerAnswersWithNoProviderThatRefusesG7Validation() throws Exception
	{
		assertSame(NoProvider.getInstance(), provider);
		assertSame(provider, OnyxSecurityManager.getProvider());
		assertRefusedAndRecorded(() -> provider.isProfilerFeatureSupported(ProfilerFeature.PROFILERFEATURE_VERIFYG7CURVE));
	}

	@Test
	public void licensedFeaturesAreRefusedAndEachRefusalRecorded() throws Exception
	{
		assertRefusedAndRecorded(() -> provider.isProfilerFeatureSupported(ProfilerFeature.PROFILERFEATURE_COLORBASE));
		assertRefusedAndRecorded(() -> provider.isProfilerFeatureSupported(ProfilerFeature.PROFILERFEATURE_GENERATEG7CURVE));
		assertRefusedAndRecorded(() -> provider.isApplicationSupported(Application.APPLICATION_ACCUBOOST));
		// A remaining-days count is refused too: it is not above zero, and the refusal is
		// recorded.
		assertRefusedAndRecorded(() -> provider.getRemainingDaysForFeature(Application.APPLICATION_ACCUBOOST, true) > 0);
		assertRefusedAndRecorded(() -> provider.isPrinterSupported(42));
		// the media manager is not the cut server
		assertRefusedAndRecorded(() -> provider.isCutterSupported(null));
		int before = recorded();
		// getProductType gives LICENSEPROVIDER_INVALID and records one error. activateLicense
		// returns NOT_SUPPORTED and records a second.
		assertEquals(LicenseProvider.LICENSEPROVIDER_INVALID, provider.getProductType());
		assertEquals(before + 1, recorded());
		assertEquals(LicenseError.LICENSE_ERR_NOT_SUPPORTED, provider.activateLicense("any key"));
		assertEquals(before + 2, recorded());
	}

	@Test
	public void javaOnlyAnswersFollowTheRuntimeMode() throws Exception
	{
		// With "true", the profiler, the JNI client and layout are supported without any error
		// recorded, and the Java package is LAYOUT. AccuBoost is still refused.
		System.setProperty("onyx.javaonly", "true");
		int before = recorded();
		assertTrue(provider.isApplicationSupported(Application.APPLICATION_PROFILER));
		assertTrue(provider.isApplicationSupported(Application.APPLICATION_JNICLIENT));
		assertTrue(provider.isApplicationSupported(Application.APPLICATION_LAYOUT, ReadingOptions.READING_OPT_NONE));
		assertEquals(JavaPackage.JAVAPACKAGE_LAYOUT, provider.getJavaPackageID());
		assertEquals(before, recorded());
		assertRefusedAndRecorded(() -> provider.isApplicationSupported(Application.APPLICATION_ACCUBOOST));

		// With "false", the same profiler question is refused, and getJavaPackageID gives NONE;
		// each records one error.
		System.setProperty("onyx.javaonly", "false");
		assertRefusedAndRecorded(() -> provider.isApplicationSupported(Application.APPLICATION_PROFILER));
		before = recorded();
		assertEquals(JavaPackage.JAVAPACKAGE_NONE, provider.getJavaPackageID());
		assertEquals(before + 1, recorded());
	}

	@Test
	public void callsThatRecordNothingLeaveTheLastErrorAsItWas() throws Exception
	{
		// Records one error first, so the last error is already NOT_SUPPORTED before the calls
		// below.
		provider.isPrinterSupported(1);
		int before = recorded();
		assertEquals(0, provider.getMaxNumQueues());
		assertEquals(0, provider.getLicenseTotalTime());
		assertEquals(0, provider.getSubscriptionExpiration());
		// These all answer zero or false and record nothing.
		assertFalse(provider.isKeyExpired() || provider.isTrial()
				|| provider.containsLicenseError(LicenseError.LICENSE_ERR_NOT_SUPPORTED));
		// generateLicenseFile returns NOT_SUPPORTED without recording, so the last error is still
		// the one from isPrinterSupported(1).
		assertEquals(LicenseError.LICENSE_ERR_NOT_SUPPORTED, provider.generateLicenseFile("1234", "/nowhere"));
		assertEquals(LicenseError.LICENSE_ERR_NOT_SUPPORTED, provider.getLastLicenseError());
		assertEquals(before, recorded());
	}
}
