/*
 * Tests how HTTPProxy sets and clears JVM system properties, and drives its configuration dialog
 * through SwingDriver. Each dialog test opens the dialog with later, so the test thread stays
 * free, and waits until it shows. It then changes fields and buttons on the event thread and waits
 * for the dialog to be disposed before checking the proxy. The lookups rely on the order find
 * returns: the first text field is the server and the second the port, the first button accepts
 * and the second cancels.
 */
package onyx.framework.utils;

import static onyx.framework.ui.SwingDriver.find;
import static onyx.framework.ui.SwingDriver.later;
import static onyx.framework.ui.SwingDriver.onEdt;
import static onyx.framework.ui.SwingDriver.showingWith;
import static onyx.framework.ui.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import onyx.framework.controls.dialogs.MessageDialog;
import onyx.framework.ui.BasicDialog;
import onyx.framework.ui.SwingDriver;

/**
 * The proxy's system properties and its configuration dialog. The four property names are hidden
 * strings, all empty here: the last one set, the port, holds the key "".
 */
public class HTTPProxyTest
{
	@After
	public void cleanUp() throws Exception
	{
		// Clears what enabling the proxy set and disposes every window, so showingWith in a later
		// test cannot find a dialog left from this one.
		System.getProperties().remove("");
		SwingDriver.disposeAll();
	}

	@Test
	public void enablingSetsAndDisablingRemovesSystemProperties()
	{
		// With true, the three-argument constructor applies the settings at once, without a call
		// to setUsingProxy.
		HTTPProxy proxy = new HTTPProxy("proxy.local", 3128, true);
		assertEquals("3128", System.getProperties().get(""));
		// server and port joined by a hidden (empty) separator
		assertEquals("proxy.local3128", proxy.toString());

		// Turning the proxy off removes the key rather than leaving the old port behind.
		proxy.setUsingProxy(false);
		assertFalse(System.getProperties().containsKey(""));
	}

	@Test
	public void dialogEnablesFieldsWithCheckBoxAndAppliesOnAccept() throws Exception
	{
		HTTPProxy proxy = new HTTPProxy();
		BasicDialog dialog = showDialog(proxy);
		List<JTextField> fields = find(dialog.getContentPane(), JTextField.class);
		// A new HTTPProxy starts disabled, so its fields stay disabled until the check box is
		// ticked.
		assertFalse(fields.get(0).isEnabled());

		// doClick runs on the event thread because it changes Swing state and fires the listeners
		// straight away.
		onEdt(() -> find(dialog.getContentPane(), JCheckBox.class).get(0).doClick());
		assertTrue(fields.get(0).isEnabled() && fields.get(1).isEnabled());
		// The server is typed with spaces around it to show that it is trimmed to "host" on
		// accept.
		accept(dialog, fields, " host ", "8080");

		// isDisplayable turns false only once the dialog is disposed, not merely hidden.
		waitFor(() -> !dialog.isDisplayable());
		assertEquals("host", proxy.getServer());
		assertEquals(8080, proxy.getPort());
		assertTrue(proxy.isUsingProxy());
		assertEquals("8080", System.getProperties().get(""));
	}

	@Test
	public void cancelKeepsTheProxyAsItWas() throws Exception
	{
		HTTPProxy proxy = new HTTPProxy();
		BasicDialog dialog = showDialog(proxy);
		onEdt(() -> find(dialog.getContentPane(), JCheckBox.class).get(0).doClick());
		// The second button cancels, so the ticked check box must not reach the proxy.
		onEdt(() -> find(dialog.getContentPane(), JButton.class).get(1).doClick());

		waitFor(() -> !dialog.isDisplayable());
		assertFalse(proxy.isUsingProxy());
	}

	@Test
	public void emptyServerIsRefusedAndDialogStaysOpen() throws Exception
	{
		HTTPProxy proxy = new HTTPProxy("proxy.local", 3128, true);
		BasicDialog dialog = showDialog(proxy);
		// A server made only of spaces is refused.
		accept(dialog, find(dialog.getContentPane(), JTextField.class), "  ", "8080");

		// The refusal is a modal MessageDialog; accept queued its click with later, so the test
		// thread is free to find and close it here.
		MessageDialog refusal = (MessageDialog) showingWith(MessageDialog.class);
		onEdt(() -> refusal.getRootPane().getDefaultButton().doClick());
		waitFor(() -> !refusal.isDisplayable());
		// Once the refusal is closed, the configuration dialog is still showing and the proxy
		// keeps its old values.
		assertTrue(dialog.isShowing());
		assertEquals("proxy.local", proxy.getServer());
		assertEquals(3128, proxy.getPort());
	}

	@Test
	public void negativePortFallsBackToDefault() throws Exception
	{
		HTTPProxy proxy = new HTTPProxy("proxy.local", 3128, true);
		BasicDialog dialog = showDialog(proxy);
		// A port of -5 is not refused: the dialog closes and the port becomes
		// HTTPProxy.DEFAULT_PORT.
		accept(dialog, find(dialog.getContentPane(), JTextField.class), "proxy.local", "-5");

		waitFor(() -> !dialog.isDisplayable());
		assertEquals(HTTPProxy.DEFAULT_PORT, proxy.getPort());
	}

	private BasicDialog showDialog(HTTPProxy proxy) throws Exception
	{
		BasicDialog dialog = proxy.getConfigurationDialog(null);
		// setVisible is queued rather than waited for, since it can block for as long as a modal
		// dialog stays open.
		later(() -> dialog.setVisible(true));
		waitFor(dialog::isShowing);
		return dialog;
	}

	/**
	 * Types the server and port and presses Accept, without waiting: a refusal opens a modal dialog.
	 */
	private void accept(BasicDialog dialog, List<JTextField> fields, String server, String port) throws Exception
	{
		onEdt(() ->
		{
			// The text is set on the event thread and waited for, so the click queued next sees
			// both values.
			fields.get(0).setText(server);
			fields.get(1).setText(port);
		});
		later(() -> find(dialog.getContentPane(), JButton.class).get(0).doClick());
	}
}
