/*
 * Builds the Media Manager button bar, with one button per wizard step and an optional ColorBase
 * button, and routes their clicks. The constructor takes each step's shared instance for the given
 * wizard and makes a button from that step's name, large icon and headline. It then records
 * button-to-step pairs in stepMap, which actionPerformed searches to find what a click opens. Most
 * steps are opened through the wizard's stepClicked after their button is marked selected. The
 * recalibrate and measurement-tool steps instead get a return-step flag and are set directly on
 * the wizard manager, while the ColorBase button, present only when the license supports that
 * feature, opens a web page in the desktop browser.
 */
package onyx.mediamanager.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import onyx.framework.controls.dialogs.MessageDialog;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.security.Definitions.LicenseProvider;
import onyx.framework.security.Definitions.ProductVersion;
import onyx.framework.security.Definitions.ProfilerFeature;
import onyx.framework.security.Definitions.ReadingOptions;
import onyx.framework.security.IProvider;
import onyx.framework.security.OnyxSecurityManager;
import onyx.framework.ui.AbstractToolBar;
import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.ImageUtil;
import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.MediaManagerApp;
import onyx.mediamanager.steps.ConfigureDevicesStep;
import onyx.mediamanager.steps.CreateProfilesStep;
import onyx.mediamanager.steps.EditProfilesStep;
import onyx.mediamanager.steps.HomeStep;
import onyx.mediamanager.steps.MeasurementToolStep;
import onyx.mediamanager.steps.RecalibrateModeStep;
import onyx.mediamanager.steps.ReportsStep;
import onyx.mediamanager.steps.ViewMediaLibraryStep;
import onyx.mediamanager.wizard.AbstractWizard;
import onyx.mediamanager.wizard.IStep;
import onyx.mediamanager.wizard.IWizard;

@LanguageResourceKey("mediamanager/controls")
public class ToolBar extends AbstractToolBar implements ActionListener
{

	   /**
	    * The wizard that owns all the steps. Ordinary step buttons and showMediaLibrary call its
	    * stepClicked, while the recalibrate and measurement buttons cast it to AbstractWizard to
	    * reach its wizard manager, so any other IWizard type would fail there with a
	    * ClassCastException.
	    */
	   private IWizard wizard;
	    
	    private JButton homeButton;
   
	    private JButton createButton;
   
	    private JButton editButton;
   
	    private JButton mediaLibraryButton;
    
	    private JButton configureButton;
    
	    private JButton reportsButton;
  
	    private JButton recalibrateButton;
      
	    private JButton measurementToolButton;
    
	    /**
	     * Stays null when the ColorBase feature is not licensed. actionPerformed compares against
	     * it with equals, which is then false for every button, so every click goes to the step
	     * lookup instead.
	     */
	    private JButton colorBaseButton;
    
	    /**
	     * Steps are shared instances returned by each step's getInstance. The toolbar keeps them
	     * to build its buttons, and actionPerformed compares against them by reference to pick out
	     * the recalibrate and measurement steps.
	     */
	    private IStep homeStep;
    
	    private IStep createProfilesStep;
    
	    private IStep editProfilesStep;
    
	    private IStep viewMediaLibraryStep;
    
	    private IStep configureDevicesStep;
    
	    private IStep reportsStep;
    
	    private IStep recalibrateStep;
   
	    private IStep measurementToolStep;
    
	    /**
	     * Maps each of the eight step buttons to the step it opens; the ColorBase button is never
	     * a key. JButton keeps Object identity equality, so a lookup matches only the exact button
	     * instance.
	     */
	    private Map<JButton, IStep> stepMap = new HashMap<JButton, IStep>();
	    
	    /**
	     * Creates a new instance of this class.
	     * @param wizard the wizard whose steps the buttons open
	     */
	    public ToolBar(IWizard wizard)
	    {
	        this.wizard = wizard;

	        // HomeStep is the only step given a reference back to this toolbar, and it needs the
	        // cast because the field is typed as IStep.
	        homeStep = HomeStep.getInstance(wizard);
	        ((HomeStep) homeStep).setToolBar(this);
	        
	        createProfilesStep = CreateProfilesStep.getInstance(wizard);
	        editProfilesStep = EditProfilesStep.getInstance(wizard);
	        viewMediaLibraryStep = ViewMediaLibraryStep.getInstance(wizard);
	        configureDevicesStep = ConfigureDevicesStep.getInstance(wizard);
	        reportsStep = ReportsStep.getInstance(wizard);
	        // These two steps take a second argument, which is passed as null here.
	        recalibrateStep = RecalibrateModeStep.getInstance(wizard, null);
	        measurementToolStep = MeasurementToolStep.getInstance(wizard, null);

	        // Each button comes from the step overload, so its label, icon and headline text
	        // follow the step. These calls pass true as the final argument, where the ColorBase
	        // button passes false.
	        homeButton = createButton(homeStep);
	        createButton = createButton(createProfilesStep);
	        editButton = createButton(editProfilesStep);
	        mediaLibraryButton = createButton(viewMediaLibraryStep);
	        configureButton = createButton(configureDevicesStep);
	        reportsButton = createButton(reportsStep);
	        recalibrateButton = createButton(recalibrateStep);
	        measurementToolButton = createButton(measurementToolStep);

	        // The feature is checked once, at construction, so a later license change neither adds
	        // nor removes the button.
	        if (OnyxSecurityManager.getProvider().isProfilerFeatureSupported(
	                ProfilerFeature.PROFILERFEATURE_COLORBASE))
	        {
	            final ImageIcon icon = ImageUtil.createImageIcon(this.getClass(),
	                    ActiveObjectDelegateLoop.decodeText(""));
	            colorBaseButton = createButton(getString(ActiveObjectDelegateLoop.decodeText("")),
	                    icon, null, null, getString(ActiveObjectDelegateLoop.decodeText("")), this, false);
	            // Only the ColorBase button is passed to addButton in this class.
	            addButton(colorBaseButton);
	        }

	        // The map is filled in the constructor, so every step button already has an entry by
	        // the time actionPerformed can be called for it.
	        stepMap.put(homeButton, homeStep);
	        stepMap.put(createButton, createProfilesStep);
	        stepMap.put(editButton, editProfilesStep);
	        stepMap.put(mediaLibraryButton, viewMediaLibraryStep);
	        stepMap.put(configureButton, configureDevicesStep);
	        stepMap.put(reportsButton, reportsStep);
	        stepMap.put(recalibrateButton, recalibrateStep);
	        stepMap.put(measurementToolButton, measurementToolStep);

	        // Home starts as the selected button; this only marks the button and does not call
	        // stepClicked.
	        setSelected(homeButton);
	    }

	    /**
	     * Looks up a localized string by key with this class as the lookup context; it is used for
	     * the ColorBase label and headline.
	     */
	    private  String getString(String key)
	    {
	        return ResourceProvider.Factory.getInstance().getString(this.getClass(), key);
	    }

	    /**
	     * Builds a button from a step and passes this toolbar as the last object argument; it is
	     * protected so subclasses can change how step buttons are made.
	     */
	    protected JButton createButton(IStep step)
	    {
	        return createButton(step.getName(), step.getLargeIcon(), null, null,
	                step.getHeadline(), this, true);
	    }

	    /**
	     * Opens the media library from code, as its button would. The wizard is told first and the
	     * button selection is updated after, the reverse of the click path, which selects the
	     * button before switching.
	     */
	    public void showMediaLibrary()
	    {
	        wizard.stepClicked(viewMediaLibraryStep);
	        setSelected(mediaLibraryButton);
	    }

	    /*
	     * (non-Javadoc)
	     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.
	     * ActionEvent)
	     */
	    public void  actionPerformed(final ActionEvent event)
	    {

	        // Events whose source is not a JButton are ignored.
	        if (event.getSource() instanceof JButton)
	        {
	            final JButton button = (JButton) event.getSource();

	            if (button.equals(colorBaseButton))
	            {
	                try
	                {
	                    // An application property can override the target address; a missing or
	                    // empty value falls back to the built-in one on the next step.
	                    String url = OnyxApp.getProperty(
	                            ActiveObjectDelegateLoop.decodeText(""));

	                    if (url == null || url.isEmpty())
	                    {
	                        url = ActiveObjectDelegateLoop.decodeText("");
	                    }

	                    IProvider provider = OnyxSecurityManager.getProvider();

	                    String lic = provider.getLicenseSerial(
	                            ReadingOptions.READING_OPT_KEYVIEWER);
	                    int index = 0;
	                    while (index < lic.length() &&
	                            !Character.isDigit(lic.charAt(index)))
	                    {
	                        index++;
	                    }
	                    String number = lic.substring(index);

	                    if (provider.getProductType()
	                            == LicenseProvider.LICENSEPROVIDER_SRM_HW
	                            || provider.getProductType()
	                            == LicenseProvider.LICENSEPROVIDER_SRM_SW
	                            || provider.getProductType()
	                            == LicenseProvider.LICENSEPROVIDER_SRM_NET)
	                    {

	                        // Convert to HexNumber
	                        if (provider.getProductType()
	                                != LicenseProvider.LICENSEPROVIDER_SRM_SW)
	                        {
	                            number = java.lang.Long.toHexString(
	                                    Integer.parseInt(number)).toUpperCase();

	                            while (number.length() < 8)
	                            {
	                                number = ActiveObjectDelegateLoop.decodeText("") + number;
	                            }
	                        }
	                    }
	                    else if (provider.getProductType()
	                            == LicenseProvider.LICENSEPROVIDER_HASP4)
	                    {
	                        while (lic.length() < 8)
	                        {
	                            lic = ActiveObjectDelegateLoop.decodeText("") + lic;
	                        }
	                    }

	                    final String printer = MediaManagerApp.getActivePrinter().
	                            getName();

	                    int major = provider.getProductVersion(
	                            ProductVersion.PRODUCTVERSION_RELEASE_MAJOR,
	                            ReadingOptions.READING_OPT_KEYVIEWER);
	                    int minor = provider.getProductVersion(
	                            ProductVersion.PRODUCTVERSION_RELEASE_MINOR,
	                            ReadingOptions.READING_OPT_KEYVIEWER);

	                    // Release 5.9 takes its version from the beta numbers
	                    if (major == 5 && minor == 9)
	                    {
	                        int beta_major = provider.getProductVersion(
	                                ProductVersion.PRODUCTVERSION_BETA_MAJOR,
	                                ReadingOptions.READING_OPT_KEYVIEWER);
	                        int beta_minor = provider.getProductVersion(
	                                ProductVersion.PRODUCTVERSION_BETA_MINOR,
	                                ReadingOptions.READING_OPT_KEYVIEWER);

	                        if (beta_major <= 5 && beta_minor <= 0)
	                        {
	                            major = 6;
	                            minor = 0;
	                        }
	                        else
	                        {
	                            major = beta_major;
	                            minor = beta_minor;
	                        }
	                    }

	                    final String verstring = ActiveObjectDelegateLoop.decodeText("")
	                            + major + ActiveObjectDelegateLoop.decodeText("") + minor;

	                    // Only the URL is handed to the default browser. An IOException here, such
	                    // as when no browser can be found or launched, is shown in an error
	                    // MessageDialog and its stack trace is printed.
	                    java.awt.Desktop.getDesktop().browse(
	                            new URI(url.toString()));
	                }
	                catch (final IOException e)
	                {
	                    (new MessageDialog(
	                            e.getMessage(),
	                            ActiveObjectDelegateLoop.decodeText(""), 
	                            MessageDialog.ERROR_MESSAGE)).setVisible(true);
	                    e.printStackTrace();
	                }
	                catch (URISyntaxException e)
	                {
	                    (new MessageDialog(
	                            e.getMessage(),
	                            ActiveObjectDelegateLoop.decodeText(""), 
	                            MessageDialog.ERROR_MESSAGE)).setVisible(true);
	                    // A property value that is not valid URI syntax ends here, with the same
	                    // kind of error dialog and a printed stack trace.
	                    e.printStackTrace();
	                }
	            }
	            else
	            {
	                // Scans every entry instead of calling get. The keys are distinct buttons, so
	                // at most one entry matches, and a button that is not in the map does nothing.
	                for (Map.Entry<JButton, IStep> entry : stepMap.entrySet())
	                {
	                    if (button.equals(entry.getKey()))
	                    {
	                        // Recalibrate and measurement-tool are matched by reference and opened
	                        // directly with setCurrentStep(step, true) on the wizard manager,
	                        // skipping setSelected, so the toolbar button that was highlighted
	                        // before stays selected. Recalibrate is given setReturnStep(false) and
	                        // measurement-tool setReturnStep(true) before the switch.
	                        if (entry.getValue() == recalibrateStep)
	                        {
	                            ((RecalibrateModeStep) recalibrateStep).
	                                    setReturnStep(false);
	                            ((AbstractWizard) wizard).getWizardManager().
	                                    setCurrentStep(entry.getValue(), true);
	                        }
	                        else if (entry.getValue() == measurementToolStep)
	                        {
	                            ((MeasurementToolStep) measurementToolStep).
	                                    setReturnStep(true);
	                            ((AbstractWizard) wizard).getWizardManager().
	                                    setCurrentStep(entry.getValue(), true);
	                        }
	                        else
	                        {
	                            // Every other step has its button marked selected first, and then
	                            // the wizard is told to switch to that step.
	                            setSelected(entry.getKey());
	                            wizard.stepClicked(entry.getValue());
	                        }
	                    }
	                }
	            }
	        }
	    }
}
