package onyx.mediamanager.steps;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.wizard.IWizard;
import onyx.printer.CMSType;
import onyx.printer.IModeData;

/**
 * The step of the tool bar's reports button: for each mode of the media library, whether it is G7 calibrated
 */
public class ReportsStep extends PlainStep
{
	private static ReportsStep instance;

	private final JTextArea report = new JTextArea(15, 50);

	public synchronized static ReportsStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new ReportsStep(wizard);
		}
		else
		{
			instance.wizard = wizard;
		}
		return instance;
	}

	private ReportsStep(IWizard wizard)
	{
		super(wizard, "Reports", "The calibration of the modes");
		report.setEditable(false);
		add(new JScrollPane(report));
	}

	@Override
	public void prepareForDisplay()
	{
		StringBuilder text = new StringBuilder();
		for (WorkflowMedia media : printer().getMedia())
		{
			for (WorkflowMode mode : printer().getModes(media))
			{
				boolean calibrated = false;
				for (IModeData data : mode.getModeData(CMSType.G7))
				{
					calibrated |= data.isDefault() && data.isValid();
				}
				text.append(media.getName()).append(" / ").append(mode.getName())
					.append(calibrated ? ": G7 calibrated\n" : ": not G7 calibrated\n");
			}
		}
		report.setText(text.toString());
		super.prepareForDisplay();
	}
}
