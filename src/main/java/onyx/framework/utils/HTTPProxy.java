package onyx.framework.utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.framework.controls.CompTitledPane;
import onyx.framework.controls.TransPanel;
import onyx.framework.controls.dialogs.MessageDialog;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.ui.BasicDialog;

/**
 * The HTTPProxy holds proxy settings and applies them to the system
 * properties.
 */
@LanguageResourceKey("framework/utils")
public class HTTPProxy
{
	/**
	 * The server.
	 */
	private String server = ActiveObjectDelegateLoop.decodeText("");

	/**
	 * The port.
	 */
	private int port = DEFAULT_PORT;

	/**
	 * Is the proxy being used.
	 */
	private boolean usingProxy = false;

	/**
	 * The default port.
	 */
	static public final int DEFAULT_PORT = 80;

	/**
	 * Configuration identifiers.
	 */
	static public final String PROXY_ENABLED = "";

	static public final String PROXY_SERVER = "";

	static public final String PROXY_PORT = "";

	/**
	 * Construct the HTTP proxy.
	 */
	public HTTPProxy()
	{
	}

	/**
	 * Construct the proxy with a server name and port (and implicitly enable
	 * the proxy).
	 *
	 * @param server_I the server name
	 * @param port_I the port
	 * @param enableProxy_i enable the proxy
	 */
	public HTTPProxy(String server_I, int port_I, boolean enableProxy_i)
	{
		this.server = server_I;
		this.port = port_I;
		this.usingProxy = enableProxy_i;

		enableProxy(usingProxy);
	}

	/**
	 * @return the server address
	 */
	public String getServer()
	{
		return this.server;
	}

	/**
	 * @param server_I the server address
	 */
	public void setServer(String server_I)
	{
		this.server = server_I;
	}

	/**
	 * @return the port
	 */
	public int getPort()
	{
		return this.port;
	}

	/**
	 * @param port_I the port
	 */
	public void setPort(int port_I)
	{
		this.port = port_I;
	}

	/**
	 * @return is this proxy currently used
	 */
	public boolean isUsingProxy()
	{
		return this.usingProxy;
	}

	/**
	 * @param useProxy_I sets whether the proxy is used
	 */
	public void setUsingProxy(boolean useProxy_I)
	{
		this.usingProxy = useProxy_I;

		enableProxy(usingProxy);
	}

	/**
	 * Enables the proxy.
	 */
	private void enableProxy(boolean enable_I)
	{
		Properties properties_L = System.getProperties();

		if (enable_I)
		{
			properties_L.setProperty(ActiveObjectDelegateLoop.decodeText(""), this.server);
			properties_L.setProperty(ActiveObjectDelegateLoop.decodeText(""), String.valueOf(this.port));

			properties_L.setProperty(ActiveObjectDelegateLoop.decodeText(""), this.server);
			properties_L.setProperty(ActiveObjectDelegateLoop.decodeText(""), String.valueOf(this.port));
		}
		else
		{
			// put back to system defaults.
			properties_L.remove(ActiveObjectDelegateLoop.decodeText(""));
			properties_L.remove(ActiveObjectDelegateLoop.decodeText(""));

			properties_L.remove(ActiveObjectDelegateLoop.decodeText(""));
			properties_L.remove(ActiveObjectDelegateLoop.decodeText(""));
		}
	}

	/**
	 * Bring up the configuration dialog.
	 *
	 * @param parent_I the parent component
	 */
	public BasicDialog getConfigurationDialog(Component parent_I)
	{
		return new ConfigurationDialog(parent_I);
	}

	/**
	 * @return the server and port of this proxy
	 */
	@Override
	public String toString()
	{
		return this.server + ActiveObjectDelegateLoop.decodeText("") + this.port;
	}

	/**
	 * @return the string associated to the specified resource key
	 */
	static public String getString(String key_I)
	{
		return ResourceProvider.Factory.getInstance().getString(HTTPProxy.class, key_I);
	}

	/**
	 * The ConfigurationDialog class models a configuration dialog.
	 */
	private class ConfigurationDialog extends BasicDialog implements
			BasicDialog.DialogListener
	{
		/**
		 * The server label.
		 */
		private JLabel serverLabel;

		/**
		 * The port label.
		 */
		private JLabel portLabel;

		/**
		 * The server field.
		 */
		private JTextField serverField;

		/**
		 * The port field.
		 */
		private JTextField portField;

		/**
		 * The use proxy check box.
		 */
		private JCheckBox useProxyCheck;

		/**
		 * Construct the dialog.
		 *
		 * @param parent_I the parent component
		 */
		ConfigurationDialog(Component parent_I)
		{
			super(parent_I, true);

			super.setTitle(HTTPProxy.getString(ActiveObjectDelegateLoop.decodeText("")));

			useProxyCheck = new JCheckBox(HTTPProxy.getString(ActiveObjectDelegateLoop.decodeText("")), usingProxy);
			useProxyCheck.setFocusPainted(false);
			useProxyCheck.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event_i)
				{
					enableComponents(useProxyCheck.isSelected());
				}
			});

			CompTitledPane titledPane_L = new CompTitledPane(useProxyCheck);

			JPanel view_L = new TransPanel(new SpringLayout());
			view_L.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			serverLabel = new JLabel(HTTPProxy.getString(ActiveObjectDelegateLoop.decodeText("")));
			view_L.add(serverLabel);
			serverField = new JTextField(15);
			if (server != null)
			{
				serverField.setText(server);
			}

			view_L.add(serverField);

			portLabel = new JLabel(HTTPProxy.getString(ActiveObjectDelegateLoop.decodeText("")));
			view_L.add(portLabel);
			portField = new JTextField(15);
			portField.setText(String.valueOf(port));

			view_L.add(portField);

			titledPane_L.getContentPane().add(view_L);
			enableComponents(usingProxy);

			LayoutUtil.makeCompactGrid(view_L, 2, 2, 0, 0, 5, 5);

			super.setView(titledPane_L);

			super.setAcceptVisible(true);
			super.setCancelVisible(true);
			super.enableAcceptButton(true);
			super.enableCancelButton(true);
			super.setIconsOnButtons(false);

			super.setCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			super.setListener(this);
		}

		/**
		 * Enable the components.
		 *
		 * @param enable_i enable/disable components
		 */
		private void enableComponents(boolean enable_i)
		{
			serverLabel.setEnabled(enable_i);
			serverField.setEnabled(enable_i);

			portLabel.setEnabled(enable_i);
			portField.setEnabled(enable_i);
		}

		/**
		 * Handle the OK action.
		 */
		public void accept()
		{
			String serverResult_L = serverField.getText().trim();
			String portResult_L = portField.getText().trim();

			if (useProxyCheck.isSelected() && serverResult_L.length() == 0)
			{
				MessageDialog dialog_L = new MessageDialog(
						HTTPProxy.getString(ActiveObjectDelegateLoop.decodeText("")),
						ActiveObjectDelegateLoop.decodeText(""), MessageDialog.ERROR_MESSAGE, true, false);
				dialog_L.showDialog(true);
				return;
			}

			server = serverResult_L;

			if (portResult_L.length() != 0)
			{
				port = DefaultParser.parseInt(portResult_L);
			}

			if (port < 0)
			{
				port = DEFAULT_PORT;
			}

			usingProxy = useProxyCheck.isSelected();
			enableProxy(usingProxy);

			dispose();
		}

		/**
		 * Handle the Cancel action.
		 */
		public void cancel()
		{
			dispose();
		}

		/**
		 * Handle the Help action.
		 */
		public void help()
		{
		}
	}
}
