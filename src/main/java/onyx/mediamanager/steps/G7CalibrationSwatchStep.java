/*
 * Runs the G7 calibration part of the wizard for the current printer mode. It holds three
 * sub-steps (print a swatch, read the printed swatch, import a curve file) plus a test-image step,
 * and works out their states from the swatch and table files of the mode's default G7 mode data.
 * One shared instance is created through getInstance and listens for mode changes; it remembers
 * the default G7 mode data seen at each mode change or save, and compares against it to decide
 * whether saving is needed. Printing and measuring run on Worker threads through Profile and
 * Profiler, and their progress callbacks return to the Swing thread through SwingExecutor,
 * disabling the sub-steps while busy and working states out again afterwards. Importing checks a
 * text file for marker lines, copies it into the mode's repository and makes it the default mode
 * data.
 */
package onyx.mediamanager.steps;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;

import net.jcip.annotations.GuardedBy;

import onyx.core.colorprocess.CMSStatus;
import onyx.core.colorprocess.IProfileStep;
import onyx.core.colorprocess.Profile;
import onyx.core.colorprocess.Profiler;
import onyx.core.colorprocess.exceptions.ColorProcessException;
import onyx.framework.activeobject.IResponse;
import onyx.framework.activeobject.IWorkMessage;
import onyx.framework.activeobject.Worker;
import onyx.framework.controls.DropDownButtonMenu;
import onyx.framework.controls.TransPanel;
import onyx.framework.controls.dialogs.ConfirmDialog;
import onyx.framework.controls.dialogs.MessageDialog;
import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.security.Definitions;
import onyx.framework.security.OnyxSecurityManager;
import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.ErrorLog;
import onyx.framework.utils.FileUtils;
import onyx.framework.utils.ImageUtil;
import onyx.framework.utils.SwingExecutor;
import onyx.framework.utils.XMLUtil;
import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.MediaManagerApp;
import onyx.mediamanager.controls.AddSelectModeDataPanel;
import onyx.mediamanager.controls.ImportReadingsDialog;
import onyx.mediamanager.controls.StepProgressPanel;
import onyx.mediamanager.helptopics.G7CalibrationTopic;
import onyx.mediamanager.helptopics.ImportG7CurvesTopic;
import onyx.mediamanager.helptopics.PrintG7CalibrationSwatchTopic;
import onyx.mediamanager.helptopics.ReadG7CalibrationSwatchTopic;
import onyx.mediamanager.updates.IModeUpdateListener;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.utils.StatusPanelCreator;
import onyx.mediamanager.wizard.BasicStep;
import onyx.mediamanager.wizard.IStep;
import onyx.mediamanager.wizard.ITopic;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StatusPanelEntry;
import onyx.mediamanager.wizard.StepState;
import onyx.mediamanager.wizard.WizardUtils;
import onyx.printer.CMMType;
import onyx.printer.CMSType;
import onyx.printer.IMedia;
import onyx.printer.IMode;
import onyx.printer.IModeData;
import onyx.printer.IPrinter;
import onyx.printer.InkConfig;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;
import onyx.printer.modedata.ModeDataFactory;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.provider.UriParser;
import org.w3c.dom.NodeList;

public class G7CalibrationSwatchStep extends BasicStep implements IModeUpdateListener
{
   /**
    * CMS type used by processModeChange to find the default G7 mode data of a newly bound mode.
    */
   private static final CMSType stepType = CMSType.G7;
   /**
    * Mode currently bound to this step, set by processModeChange; the read button's worker methods
    * also assign it from the mode data they process. Null means no mode, and most methods then
    * disable or return early.
    */
   private IMode mode;
   /**
    * Shared instance, read and written only inside the synchronized static getInstance, which
    * holds the class lock named here.
    */
   @GuardedBy("G7CalibrationSwatchStep.class")
   private static G7CalibrationSwatchStep instance;
   /**
    * Default G7 mode data remembered at the last mode change or successful saveChanges;
    * needsSaving compares against it by identity, so a new object counts as a change even if its
    * content matches.
    */
   private IModeData originalG7ModeData = null;
   private PrintSwatchStep printSwatchStep;
   private ReadSwatchStep readSwatchStep;
   private ImportG7Step importG7Step;
   /**
    * Name given to G7 mode data created by this step; the print button also uses it to find or
    * create the mode data that a swatch is printed into.
    */
   private String defaultModeDataName = ActiveObjectDelegateLoop.decodeText("");
   
   // singleton
   public synchronized static G7CalibrationSwatchStep getInstance(IWizard wizard)
   {
      if (instance == null)
      {
         instance = new G7CalibrationSwatchStep(wizard);
         // UI construction is kept out of the constructor so that processModeChange can run it
         // again when the mode becomes null.
         instance.initUI();
      }
      else
      {
         instance.wizard = wizard;
      }
      return instance;
   }
   
   /**
    * Private so that getInstance is the only way in; the null second argument means this step has
    * no parent, whereas each sub-step passes this object as its parent.
    */
   private G7CalibrationSwatchStep(IWizard wizard)
   {
      super(wizard, null);
      // Registered once, since the constructor runs only once through the singleton, so mode
      // changes reach processModeChange for the life of the instance.
      ModeUpdateManager.addListener(this);
   }
   
   /**
    * Builds the sub-steps and their panels from scratch. The lists are cleared first so that
    * rerunning this from processModeChange doesn't duplicate steps, focusable components or
    * topics.
    */
   private void initUI()
   {
      topics.clear();
      focusableComponents.clear();
      stepUI = new TransPanel(new StackedBorderLayout(5, 5));
      stepUI.setBorder(BorderFactory.createEmptyBorder(20, 15, 0, 15));
      // Sub-steps are created before their focusable components are collected, because each
      // sub-step fills its own focusable list in its constructor.
      printSwatchStep = new PrintSwatchStep();
      readSwatchStep = new ReadSwatchStep();
      importG7Step = new ImportG7Step();
      // The steps list holds the three sub-steps in print, read, import order; getState and
      // enableComponents use the fields directly rather than this list.
      steps.clear();
      steps.add(printSwatchStep);
      steps.add(readSwatchStep);
      steps.add(importG7Step);
      
      // ADD ALL STEPS TO THE FOCUSABLE COMPONENT LIST
      for (IStep step : steps)
      {
         focusableComponents.addAll(step.getFocusableComponents());
      }
      // Each sub-step panel is added under its own layout constraint; the test-image panel from
      // the base class is added after the three sub-step panels.
      stepUI.add(printSwatchStep.getUI(), ActiveObjectDelegateLoop.decodeText(""));
      stepUI.add(readSwatchStep.getUI(), ActiveObjectDelegateLoop.decodeText(""));
      stepUI.add(importG7Step.getUI(), ActiveObjectDelegateLoop.decodeText(""));
      stepUI.add(createTestImageStep(false, true), ActiveObjectDelegateLoop.decodeText(""));

      // The test-image step is switched on as soon as the UI is built, independent of the sub-step
      // states.
      enableTestImageStep(true);
        
      // add topics for G7 calibration wizard
      topics.add(new G7CalibrationTopic());
      // Help topics are added in the same order as the sub-step panels, after the general
      // calibration topic.
      topics.add(new PrintG7CalibrationSwatchTopic());
      topics.add(new ReadG7CalibrationSwatchTopic());
      topics.add(new ImportG7CurvesTopic());
   }

   /**
    * This step will be disabled for monochrome inks
    */
   @Override
   public boolean isEnabled()
   {
      // if the mode exists
      if( mode != null )
      {
         // Requires at least four process colours and a photometric value of 0. Example: 6 colours
         // with 2 spot colours leaves 4, so the step is enabled when photometric is 0; 5 colours
         // with 2 spot colours leaves 3, so it is disabled.
         InkConfig config = mode.getInkConfig();
         if ( (config.getNumColors()-config.getNumSpotColors()) < 4 || 
               config.getPhotometric() != 0)
         {
            return false;
         }
         else return true;
      }
      else
      {
         // With no mode bound the step is always disabled.
         return false;
      }
   }
   
   /**
    * Gets the headline for this step.
    * 
    * @return The headline for this step.
    */
   @Override
   public String getHeadline()
   {
      return StepDefinition.G7_CALIBRATION_STEP.getDescription();
   }
   
   /**
    * Gets the name of this step.
    * 
    * @return The name of this step.
    */
   @Override
   public String getName()
   {
      return StepDefinition.G7_CALIBRATION_STEP.getName();
   }
   
   /**
    * Gets the status panel entries for this step.
    * 
    * @return The list of status panel entries.
    */
   @Override
   public ArrayList<StatusPanelEntry> getStatusPanelEntries()
   {
      // Passes the current mode, which may be null when no mode is bound.
      return StatusPanelCreator.createStatusPanels(mode);
   }
   
   /**
    * Creates a panel containing the button.
    * 
    * @param button The button to add to the panel.
    * @return The new panel.
    */
   private JPanel createButtonPanel(JButton button)
   {
      // Horizontal glue on both sides centres the button; a null button yields an empty panel.
      JPanel butPanel = new TransPanel();
      butPanel.setLayout(new BoxLayout(butPanel, BoxLayout.X_AXIS));
      
      if (button != null)
      {
         butPanel.add(Box.createHorizontalGlue());
         butPanel.add(button);
         butPanel.add(Box.createHorizontalGlue());
      }
      return butPanel;
   }
   
   /**
    * The process mode change method.
    * 
    * @param source The object that is the source of the change
    * @param wizardMode The currently active wizard mode.
    */
   public void processModeChange(Object source, IMode wizardMode)
   {
      // if the modes are the same, the G7 entries have altered, and no need to re-init
      if( mode == wizardMode )
      {
         // Same object means only G7 entries of the bound mode changed, so originalG7ModeData is
         // kept and needsSaving keeps comparing against the earlier default.
         return;
      }

      // alter the mode
      mode = wizardMode;
      // Cleared before the search, so a mode with no G7 mode data flagged as default leaves it
      // null, and needsSaving then reports a save as soon as a valid swatch or table exists.
      originalG7ModeData = null;
      
      // if the mode is not null
      if( wizardMode != null )
      {
         // find the default mode data
         for (IModeData modeData : mode.getModeData(stepType))
         {
            // if this is the default
            if( modeData.isDefault() )
            {
               // Only the first entry flagged as default is remembered; the loop stops there.
               originalG7ModeData = modeData;
               break;
            }
         }
      }
      else
      {
         // initialize the UI
         instance.initUI();
      }
      
      // The base class is told about the change only after mode and originalG7ModeData are
      // updated, so anything it triggers sees the new values.
      super.processModeChange(source, wizardMode);
   }
   
   /**
    * Enables the components of this step.
    * 
    * @param enable If true, then the step's components will be enabled, if false
    *                  they will be disabled.
    */
   @Override
   public void enableComponents(boolean enable)
   {
      // May create and set a new default G7 mode data as a side effect when the mode has none;
      // null only when no mode is bound.
      IModeData modeData = defaultModeData();
      
      // If there is a default mode data
      if (modeData != null)
      {
         SwatchFile swatchFile = modeData.getSwatch();
         TableFile tableFile = modeData.getTable();
 
         // If the swatch file exists and is a valid file
         if (swatchFile != null && swatchFile.isValid())
         {
            // A valid swatch means the print sub-step is done and reading can start; the import
            // sub-step is shown incomplete in this branch, even if a table exists.
            printSwatchStep.setState(StepState.COMPLETED);
            // Enable the button for the read swatch step
            readSwatchStep.enableComponents(true);
            
            // If the table file exists and is a valid file 
            if (tableFile != null && tableFile.isValid())
            {
               // Read is complete only when both the swatch and the table are valid, that is,
               // after a print followed by a measurement.
               readSwatchStep.setState(StepState.COMPLETED);
            }
            else 
            {
               readSwatchStep.setState(StepState.INCOMPLETE);
            }
            importG7Step.setState(StepState.INCOMPLETE);
         }
         // If the table file exists and is a valid file 
         else if (tableFile != null && tableFile.isValid())
         {
            // A valid table without a valid swatch is taken as an imported curve: print and read
            // are incomplete, import is complete.
            printSwatchStep.setState(StepState.INCOMPLETE);
            readSwatchStep.setState(StepState.INCOMPLETE);
            importG7Step.setState(StepState.COMPLETED);
         }
         else 
         {
            printSwatchStep.setState(StepState.INCOMPLETE);
            readSwatchStep.setState(StepState.INCOMPLETE);
            importG7Step.setState(StepState.INCOMPLETE);
         }
      }
      else 
      {
         // No mode data at all (no mode bound): every sub-step is incomplete.
         printSwatchStep.setState(StepState.INCOMPLETE);
         readSwatchStep.setState(StepState.INCOMPLETE);
         importG7Step.setState(StepState.INCOMPLETE);
      }
            
      // Call the print swatch and read swatch step's enable method
      printSwatchStep.enableComponents(enable);
      // The read button's final enabling is decided here, replacing the earlier call inside the
      // swatch branch. Example: enable is true but the swatch is missing, so print is INCOMPLETE
      // and the read button stays disabled.
      readSwatchStep.enableComponents(enable && printSwatchStep.getState().equals(StepState.COMPLETED));
      importG7Step.enableComponents(enable);
   }
   
   /**
    * Gets the parent step's state, based on the state of all sub-steps.
    * 
    * @return The resulting state
    */
   @Override
   public StepState getState()
   {
      // Combines the sub-step states. Completion needs either print and read both COMPLETED, or
      // import COMPLETED; any FAILED sub-step is checked afterwards and wins. Example: print
      // COMPLETED, read FAILED gives FAILED; print COMPLETED, read INCOMPLETE, import COMPLETED
      // gives COMPLETED.
      StepState stepState = StepState.INCOMPLETE;
      
      if ((printSwatchStep.getState().equals(StepState.COMPLETED) && 
            readSwatchStep.getState().equals(StepState.COMPLETED))
            || importG7Step.getState().equals(StepState.COMPLETED))
      {
         stepState = StepState.COMPLETED;
      }
      
      if (printSwatchStep.getState().equals(StepState.FAILED) || 
            readSwatchStep.getState().equals(StepState.FAILED) ||
            importG7Step.getState().equals(StepState.FAILED))
      {
         stepState = StepState.FAILED;
      }
      
      return stepState;
   }
      
   /**
    * Gets the default mode data for this step.
    * 
    * @return The default mode data.
    */
   private IModeData defaultModeData()
   {
      // Without a bound mode there is nothing to look up or create.
      if (mode == null)
      {
         return null;
      }
      
      Collection<IModeData> modeData = mode.getModeData(CMSType.G7);
      if (modeData == null || modeData.size() == 0)
      {
         // When the mode has no G7 mode data, a new one is created under defaultModeDataName and
         // made default, so callers get a non-null result whenever a mode is bound.
         IModeData newModeData = mode.createModeData(CMSType.G7, defaultModeDataName);
         mode.setDefaultModeData(newModeData);
         return newModeData;
      }
      
      for (IModeData md : modeData)
      {
         if (md.isDefault())
         {
            // An entry flagged as default is preferred over the collection order.
            return md;
         }
      }  
      // With no entry flagged as default, the first in the collection's iteration order is used.
      return modeData.iterator().next();
   }

   /****************************************************************************/
   /*                                                                          */
   /* Save Events                                                              */
   /*                                                                          */
   /****************************************************************************/   
   
   /**
    * Gets a localized string.
    * 
    * @param key The key for the string.
    * @return The localized string.
    */
   private String getString(String key)
   {
      // All step strings, including those of the inner classes, are looked up through StepUtils.
      return StepUtils.getString(key);
   }
   
   /**
    * Actions performed when becoming the active step.
    */
   public void prepareForDisplay()
   {
      // States are worked out again from the files each time the step is shown; with no mode,
      // everything is disabled before the base class displays the step.
      if (mode == null)
      {
         enableComponents(false);
      }
      else
      {
         enableComponents(true);
      }
      
      super.prepareForDisplay();
   }

   /**
    * Makes the G7 mode data the default and saves the mode.
    */
   public boolean saveChanges()
   {
      // Saving requires a bound mode and a mode data that is valid or has a valid swatch or table;
      // otherwise nothing is written and false is returned. Also called on the Swing thread after
      // a successful measurement through ReadSwatchStep.saveTableInfo.
      if (mode != null)
      {
         IModeData modeData = defaultModeData();
         if (modeData == null)
         {
            return false;
         }
         
         TableFile tableFile = modeData.getTable();
         SwatchFile swatchFile = modeData.getSwatch();
         
         if (modeData.isValid() || 
             (swatchFile != null && swatchFile.isValid()) ||
             (tableFile != null && tableFile.isValid()))
         {
            mode.setDefaultModeData(modeData);            
            // The remembered default is updated before mode.save() runs, so needsSaving's identity
            // test no longer differs afterwards whatever save returns.
            originalG7ModeData = modeData;
            return mode.save();
         }
      }
      return false;
   }

   /**
    * Checks whether the G7 mode data needs saving.
    */
   public boolean needsSaving()
   {
      // Saving is needed when the current default G7 mode data is not flagged default or isn't the
      // one remembered, and it has a valid swatch or table. Example: after importing a curve, the
      // new mode data differs from originalG7ModeData and has a valid table, so this returns true
      // until saveChanges runs. Calling defaultModeData here may create a mode data when the mode
      // has none.
      IModeData modeData = defaultModeData();
      boolean saveNeeded = false;
      
      if (modeData != null)
      {
         saveNeeded = 
            ((!modeData.isDefault() || modeData != originalG7ModeData) &&
             ((modeData.getSwatch() != null && modeData.getSwatch().isValid()) ||
             (modeData.getTable() != null && modeData.getTable().isValid())));
      }
      return saveNeeded;
   }
   
   /*
    * Checks whether the file contains all markers of a G7 curve file.
    */
   private boolean isValidG7File(String fileName)
   {
      // Reads the file line by line and sets a flag for each marker found; a line is tested
      // against the markers in order and counts toward only the first one it contains.
      boolean isValid = false;
      BufferedReader inputStream = null;
      boolean beginFound = false;
      boolean gridFound = false;
      boolean wwwwFound = false;
      boolean redFound = false;
      boolean cyanFound = false;
      int gridStyles = 0;
      
      try 
      {
        inputStream = new BufferedReader(new FileReader(fileName));
        String nextLine;

        while ((nextLine = inputStream.readLine()) != null) 
        {
            // begin marker
            if (nextLine.indexOf(ActiveObjectDelegateLoop.decodeText("")) != -1)
            {
               beginFound = true;
            }
            else if (nextLine.indexOf(ActiveObjectDelegateLoop.decodeText("")) != -1)
            {
               // The grid-style line is split into tokens, and each token that matches one of five
               // grid style names sets its own bit in gridStyles.
               String [] parts = nextLine.split(ActiveObjectDelegateLoop.decodeText(""));
               for (String part: parts)
               {
                  if (part.compareTo(ActiveObjectDelegateLoop.decodeText("")) == 0)
                  {
                     gridStyles |= 0x01;
                  }
                  if (part.compareTo(ActiveObjectDelegateLoop.decodeText("")) == 0)
                  {
                     gridStyles |= 0x02;
                  }
                  else if (part.compareTo(ActiveObjectDelegateLoop.decodeText("")) == 0)
                  {
                     gridStyles |= 0x04;
                  }
                  else if (part.compareTo(ActiveObjectDelegateLoop.decodeText("")) == 0)
                  {
                     gridStyles |= 0x08;
                  }
                  else if (part.compareTo(ActiveObjectDelegateLoop.decodeText("")) == 0)
                  {
                     gridStyles |= 0x10;
                  }                  
               }
            }
            else if (nextLine.indexOf(ActiveObjectDelegateLoop.decodeText("")) != -1)
            {
               gridFound = true;
            }
            else if (nextLine.indexOf(ActiveObjectDelegateLoop.decodeText("")) != -1)
            {
               wwwwFound = true;
            }
            else if (nextLine.indexOf(ActiveObjectDelegateLoop.decodeText("")) != -1)
            {
               redFound = true;
            }
            else if (nextLine.indexOf(ActiveObjectDelegateLoop.decodeText("")) != -1)
            {
               cyanFound = true;
            }
        }
      }
      catch (FileNotFoundException e) 
      {
         // A missing file leaves every flag false, so the result is false.
         e.printStackTrace();
      } 
      catch (IOException e)
      {
         // ignored
      }
      finally
      {
         try
         {
            if (inputStream != null)
            {
               inputStream.close();
            }
         }
         catch (IOException e)  
         {
            // ignored
         }
      }

      // Starts as valid and is cleared by either check below; IO errors only stop the scan, so a
      // partly read file is judged on the lines read so far.
      isValid = true;

      // IF we do not have these values then this might not be a file that was generated
      // with onyx.
      if (beginFound == false ||
          gridFound == false || redFound == false || 
          cyanFound == false || wwwwFound == false)
      {
         isValid = false;
      }
      
      // IF we did not find all possible grid types (LPI), we are going to consider this
      // to be not a valid onyx G7 file
      if (gridStyles != 0x1F)
      {
         isValid = false;
      }
      return isValid;
   }
   
   /**
    * Drop-down button of the read sub-step: a click on the button itself measures the printed
    * swatch with an instrument, and its menu offers importing readings from a file or viewing
    * stored measurements. It uses the outer step's mode and default mode data.
    */
   public class G7CalibrationReadSwatchDropdownButton extends DropDownButtonMenu 
      implements ActionListener
   {
      private IProfileStep step;
      private JMenuItem importReadingsMenuItem;
      private JMenuItem viewMeasurementsMenuItem;
      
      public G7CalibrationReadSwatchDropdownButton(IProfileStep step)
      {
         // The button label comes from the localized strings, with no icon.
         super(getString(ActiveObjectDelegateLoop.decodeText("")), null);
                
         JPopupMenu popupMenu = new JPopupMenu();

         importReadingsMenuItem = new JMenuItem(getString(ActiveObjectDelegateLoop.decodeText("")));
         importReadingsMenuItem.addActionListener(this);
         popupMenu.add(importReadingsMenuItem);
         
         // The menu icon is loaded relative to NewInkRestrictionsStep's class and scaled to 16 by
         // 16 pixels.
         ImageIcon icon = ImageUtil.createImageIcon(NewInkRestrictionsStep.class, ActiveObjectDelegateLoop.decodeText(""), new Dimension(16, 16));
         viewMeasurementsMenuItem = new JMenuItem(getString(ActiveObjectDelegateLoop.decodeText("")), icon);
         viewMeasurementsMenuItem.addActionListener(this);
         popupMenu.add(viewMeasurementsMenuItem);
         
         setMenu(popupMenu);
         setOpaque(false);
         
         // The button and both menu items share this one listener; actionPerformed tells them
         // apart by the event source.
         addActionListener(this);
         this.step = step;
      }
       
      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent e)
      {
         // Viewing measurements is offered only while the outer step is neither FAILED nor INVALID
         // and the default mode data is valid.
         if( G7CalibrationSwatchStep.this.getState().equals(StepState.FAILED) || G7CalibrationSwatchStep.this.getState().equals(StepState.INVALID) )
         {
            viewMeasurementsMenuItem.setEnabled(false);
         }
         else if( defaultModeData().isValid() )
         {
            viewMeasurementsMenuItem.setEnabled(true);
         }
         else
         {
            viewMeasurementsMenuItem.setEnabled(false);
         }
      }

      private String getDialogString(String key)
      {
         // Dialog strings come from the resources keyed to ImportReadingsDialog, not from this
         // step's resources.
         return ResourceProvider.Factory.getInstance().getString(
            ImportReadingsDialog.class, key);
      }

      public void actionPerformed(ActionEvent e)  
      {
         // Only the instrument branch below can clear this, when the user cancels the
         // confirmation.
         boolean doMeasure = true;

         if(e.getSource().equals(viewMeasurementsMenuItem) )  
         {
            // Viewing uses the sub-step's mode data, which is the outer step's default mode data.
            viewMeasurements(step.getModeData());
         }   
         else if ( e.getSource().equals(importReadingsMenuItem) )
         {
            // The swatch is loaded first because its options XML holds the flag passed to the
            // import dialog; with empty options no dialog is shown.
            Profile profile = new Profile(defaultModeData(), mode, false);
            try
            {
               profile.loadSwatch();
               String swatchOptions = profile.getSwatchOptions();            

               if (swatchOptions != null && swatchOptions.length() > 0 )
               {
                  NodeList nodeList = XMLUtil.getNodes(XMLUtil.loadXML(swatchOptions), ActiveObjectDelegateLoop.decodeText(""));
                  // Stays -1 when the options hold no matching node or the node lacks the
                  // attribute.
                  int lpiFlag = -1;
                  if (nodeList != null && nodeList.getLength() > 0)
                  {
                     String flagAttribute = XMLUtil.getAttributeValue(nodeList.item(0), ActiveObjectDelegateLoop.decodeText(""));
                     if (flagAttribute != null)
                     {
                        lpiFlag = Integer.parseInt(flagAttribute);
                     }
                  }
                  
                  // The labels are put into UIManager before the chooser is built, because Swing's
                  // file chooser reads its texts from the UIManager defaults when its UI is
                  // installed.
                  UIManager.put(ActiveObjectDelegateLoop.decodeText(""), getDialogString(ActiveObjectDelegateLoop.decodeText("")));
                  UIManager.put(ActiveObjectDelegateLoop.decodeText(""), getDialogString(ActiveObjectDelegateLoop.decodeText("")));
                  UIManager.put(ActiveObjectDelegateLoop.decodeText(""), getDialogString(ActiveObjectDelegateLoop.decodeText("")));
                  UIManager.put(ActiveObjectDelegateLoop.decodeText(""), getDialogString(ActiveObjectDelegateLoop.decodeText("")));
                  UIManager.put(ActiveObjectDelegateLoop.decodeText(""), getDialogString(ActiveObjectDelegateLoop.decodeText("")));
                  UIManager.put(ActiveObjectDelegateLoop.decodeText(""), getDialogString(ActiveObjectDelegateLoop.decodeText("")));
                  
                  ImportReadingsDialog chooser = new ImportReadingsDialog(lpiFlag);
                  int returnVal = chooser.showOpenDialog(stepUI);
                  if (returnVal == JFileChooser.APPROVE_OPTION) 
                  {
                     File f = chooser.getSelectedFile();
                     if (f != null)
                     {
                        String fileName = f.getAbsolutePath();
                        // The chosen file's absolute path makes doMeasure import readings from it
                        // instead of measuring with an instrument.
                        doMeasure(step.getModeData(), fileName);
                     }
                  }
               }
            }
            catch (ColorProcessException cpe)
            {
               cpe.printStackTrace();
               // Swatch loading errors are shown to the user in this branch, whereas the
               // instrument branch below only logs them.
               new MessageDialog(cpe.getMessage(), getString(ActiveObjectDelegateLoop.decodeText("")), JOptionPane.ERROR_MESSAGE).showDialog(true);
            }
            catch (XMLUtil.XMLParsingException xpe)
            {
               ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText(""));
               xpe.printStackTrace();
            }
            finally 
            {
               // The profile is disposed on every path, including after an XML error.
               profile.dispose();
            }
         }
         else
         {
            // Main button click: before measuring, a confirmation may be shown when the swatch
            // options contain the matching node and the app property asks for it.
            Profile profile = new Profile(defaultModeData(), mode, false);
            try
            {
               profile.loadSwatch();
               String swatchOptions = profile.getSwatchOptions();
               if (swatchOptions != null && swatchOptions.length() > 0 )
               {
                  NodeList nodeList = XMLUtil.getNodes(XMLUtil.loadXML(swatchOptions), ActiveObjectDelegateLoop.decodeText(""));
                  if (nodeList != null && nodeList.getLength() > 0)
                  {
                     // The property decides whether the confirmation appears; the dialog's
                     // don't-show checkbox writes it back for the next click.
                     boolean showConfirmation = Boolean.parseBoolean(OnyxApp.getProperty(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText("")));
                     if (showConfirmation)
                     {
                        ConfirmDialog dlg = new ConfirmDialog(true,
                              getString(ActiveObjectDelegateLoop.decodeText("")),
                              getString(ActiveObjectDelegateLoop.decodeText("")),
                              true,
                              ConfirmDialog.OK_CANCEL_OPTION);
                        dlg.setVisible(true);
                        OnyxApp.setProperty(ActiveObjectDelegateLoop.decodeText(""), dlg.dontShowSelected() ? ActiveObjectDelegateLoop.decodeText("") : ActiveObjectDelegateLoop.decodeText(""));
                        if (!dlg.yesPressed())
                        {
                           // Only an explicit cancel in the dialog stops the measurement; load or
                           // XML errors are logged and measuring still goes ahead.
                           doMeasure = false;
                        }
                     }
                  }
               }
            }
            catch (ColorProcessException cpe)
            {
               ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("") + cpe.getMessage() + ActiveObjectDelegateLoop.decodeText(""));
            }
            catch (XMLUtil.XMLParsingException xpe)
            {
               ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("") + xpe.getMessage() + ActiveObjectDelegateLoop.decodeText(""));
            }
            finally 
            {
               profile.dispose();
            }
            if (doMeasure)
            {
               // A null file name makes doMeasure measure with the instrument.
               doMeasure(step.getModeData(), null);
            }
         }
      }
      
      private void doMeasure(final IModeData modeData, final String fname)
      {
         // The work runs on a Worker thread; progress is reported through the step's callbacks,
         // which switch to the Swing thread, so the empty response has nothing to do.
         new Worker(new IWorkMessage()
         {
            public void performWork(Worker worker)
            {
               // profileStarted comes first so the UI is disabled and busy even when the mode data
               // turns out to be null.
               step.profileStarted();
               if (modeData == null)
               {
                  step.profileFailed(ActiveObjectDelegateLoop.decodeText(""));
                  return;
               }
               
               // Writes the outer step's mode field from the worker thread.
               mode = modeData.getMode();
               Profile profile = new Profile(modeData, mode, false);
               try
               {
                  if (fname != null)
                  {
                     Profiler.importMeasure(profile, fname);
                  }
                  else
                  {
                     Profiler.doMeasure(profile);
                  }
                  // The table is built, written, the swatch saved and the table updated in this
                  // order; a ColorProcessException at any call skips the rest and is reported
                  // below.
                  profile.createTable();
                  profile.constructTable();
                  profile.saveTable();
                  profile.saveSwatch();
                  profile.updateTable();
                  step.profileSucceeded();
               }
               catch (ColorProcessException e)
               {
                  // A CANCEL status is reported as a cancel, which restores the earlier read
                  // state; any other status is a failure with the exception's message.
                  if (e.getType().equals(CMSStatus.CANCEL))
                  {
                     step.profileCanceled();
                  }
                  else
                  {
                     step.profileFailed(e.getMessage());
                  }
               }
               finally
               {
                  profile.dispose();
               }
            }
         }, new IResponse()
         {
            public void respond() 
            { 
            }
         });
      }
      
      /**
       * @param modeData - IModeData -- mode data whose measurements are shown
       */
      private void viewMeasurements(final IModeData modeData)
      {
         // Runs on a Worker thread; null mode data returns without any message, and errors are
         // only logged.
         new Worker(new IWorkMessage()
         {
            public void performWork(Worker worker)
            {
               if (modeData == null)
               {
                  return;
               }
               
               mode = modeData.getMode();
               Profile profile = new Profile(modeData, mode, false);
               try
               {
                  // The profile's CMM type is set before the measurements are shown.
                  profile.setCMM(CMMType.ONYX);
                  Profiler.viewMeasurements(profile);
               }
               catch (ColorProcessException e)
               {
                  ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("") + e.getMessage() + ActiveObjectDelegateLoop.decodeText(""));
               }
               finally
               {
                  profile.dispose();
               }
            }
         }, new IResponse()
         {
            public void respond() 
            { 
            }
         });
      }
   }
   
   /**
    * Print button of the print sub-step. Its own mode field shadows the outer step's mode, and is
    * set only when processSwatch's worker runs.
    */
   @LanguageResourceKey("mediamanager/controls")
   public class G7CalibrationPrintSwatchDropdownButton extends JButton  
   implements ActionListener 
   {
      private IMode mode;
      private IModeData printModeData;
      /**
       * Set when the click handler creates new mode data, so a cancelled print can remove it
       * again.
       */
      private boolean newPrintModeDataCreated;
      private final IProfileStep step;
      
      public G7CalibrationPrintSwatchDropdownButton(final IProfileStep step)
      {
         super(getString(ActiveObjectDelegateLoop.decodeText("")), null);
         
         this.step = step;

         this.setOpaque(false);
         
         this.addActionListener(new ActionListener() 
         {
            public void actionPerformed(ActionEvent e)  
            { 
               // Chooses the mode data to print into: the current default if it already has
               // defaultModeDataName; otherwise an existing G7 mode data with that name, or a new
               // one. Example: the default is an imported curve with another name, so printing
               // goes into the mode data named defaultModeDataName, found or created, leaving the
               // imported curve untouched.
               IModeData currModeData = step.getModeData();
               printModeData = null;
               newPrintModeDataCreated = false;
               
               if( currModeData.getName().compareTo(defaultModeDataName) != 0 )
               {
                  Collection<IModeData> prevModeDataCollection = G7CalibrationSwatchStep.this.mode.getModeData(CMSType.G7);
                  if( prevModeDataCollection != null && prevModeDataCollection.size() != 0 )
                  {
                     for( IModeData md : prevModeDataCollection )
                     {
                        if( md.getName().compareTo(defaultModeDataName) == 0 )
                        {
                           printModeData = md;
                           break;
                        }
                     }
                  }
                  else            
                  {
                     // The mode has no G7 mode data at all, so the print target is created here.
                     printModeData = G7CalibrationSwatchStep.this.mode.createModeData(CMSType.G7, defaultModeDataName);
                     newPrintModeDataCreated = true;
                     mode.addModeData(printModeData);
                  }
                  
                  if( printModeData == null )
                  {
                     // G7 mode data exist but none has the default name, so one is created and
                     // added to the outer step's mode.
                     printModeData = G7CalibrationSwatchStep.this.mode.createModeData(CMSType.G7, defaultModeDataName);
                     newPrintModeDataCreated = true;
                     G7CalibrationSwatchStep.this.mode.addModeData(printModeData);                  
                  }
               }
               else
               {
                  printModeData = currModeData;
               } 
               
               processSwatch(printModeData);
            }
         });
      }
         
      /**
       * Prints the swatch on a Worker thread. After printing it makes printModeData the default,
       * so it relies on the click handler having set that field to the same object it passes in.
       */
      public void processSwatch(final IModeData modeData)
      {     
         new Worker(new IWorkMessage()
         {
            public void performWork(Worker worker)
            {
               step.profileStarted();
               if (modeData == null)
               {
                  step.profileFailed(ActiveObjectDelegateLoop.decodeText(""));
                  return;
               }

               // Sets this button's own mode field, which the cancel branch below uses to remove
               // created mode data.
               mode = modeData.getMode();
               Profile profile = new Profile(modeData, mode, false);
               try
               {
                  Profiler.printSwatch(profile);
                  // The printed mode data becomes the default, so defaultModeData and the file
                  // checks in enableComponents see the new swatch.
                  G7CalibrationSwatchStep.this.mode.setDefaultModeData(printModeData);
                  // if the table exists, we must enforce it to be deleted so
                  // the validity check is proper
                  if( printModeData.getTable() != null )
                  {
                     printModeData.getTable().remove();
                  }
                  step.profileSucceeded();
               }
               catch (ColorProcessException e)
               {
                  if (e.getType().equals(CMSStatus.CANCEL))
                  {
                     step.profileCanceled();
                     
                     // Only mode data created by this click is removed on cancel; existing mode
                     // data is kept.
                     if( newPrintModeDataCreated )
                     {
                        mode.removeModeData(printModeData);
                     }
                  }
                  else
                  {
                     step.profileFailed(e.getMessage());
                  }
               }
               finally 
               {
                  profile.dispose();
               }
            }
         }, new IResponse()
         {
            public void respond() 
            {
            }
         });

      }
      
      /**
       * Clicks are handled by the anonymous listener added in the constructor.
       */
      public void actionPerformed(ActionEvent e)
      {
         // do nothing!
      }

      @Override
      public void setEnabled(boolean enable)
      {
         // Enabling always also requires printing to be enabled for the application.
         enable &= MediaManagerApp.isPrintingEnabled();
         super.setEnabled(enable);
      }
      
      
      @Override
      public boolean isEnabled()
      {
         // Checked again when queried, so a change of the application-wide printing flag after
         // setEnabled still counts.
         return super.isEnabled() && MediaManagerApp.isPrintingEnabled();
      }
   }

   /**
    * Print sub-step: wraps the print button in a progress panel and reports the printing progress
    * to the outer step, which owns the states of all three sub-steps.
    */
   private class PrintSwatchStep extends BasicStep implements IProfileStep
   {
      protected StepProgressPanel printSwatchPanel;
      private G7CalibrationPrintSwatchDropdownButton printButton;
      /**
       * Read sub-step state saved when printing starts and restored if printing is cancelled.
       */
      private StepState tempState;
      
      PrintSwatchStep()
      {
         super(G7CalibrationSwatchStep.this.wizard, G7CalibrationSwatchStep.this);
         
         // intialize the labels for the tab panes
         String outerTxt = getString(ActiveObjectDelegateLoop.decodeText(""));
         String firstTxt = getString(ActiveObjectDelegateLoop.decodeText(""));
         String secondTxt = getString(ActiveObjectDelegateLoop.decodeText(""));
         // Progress panel numbered 1, with an outer label and two inner labels.
         printSwatchPanel = new StepProgressPanel(1, outerTxt, firstTxt, secondTxt);
         printSwatchPanel.setOpaque(false);
                  
         printButton = new G7CalibrationPrintSwatchDropdownButton(this);
         printButton.setOpaque(false);
         // Without the G7 curve profiler feature, the panel and button are disabled from the
         // start; enableComponents repeats this check so they can't be enabled later.
         if( !OnyxSecurityManager.getProvider().isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_GENERATEG7CURVE) )
         {
            printSwatchPanel.setEnabled(false);
            printButton.setEnabled(false);
         }
         
         printSwatchPanel.addTop(createButtonPanel(printButton));
         focusableComponents.add(printButton);
         
         // Setting stepUI makes this panel what the outer initUI gets through getUI().
         stepUI = printSwatchPanel;
         setVisited(true);
      }
      
      @Override
      @SuppressWarnings("unchecked")
      public void enableComponents(boolean enable)
      {         
         if( !OnyxSecurityManager.getProvider().isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_GENERATEG7CURVE) )
         {
            enable = false;
         }
         
         printButton.setEnabled(enable);
         printSwatchPanel.setEnabled(enable);
      }
      
      /**
       * Gets the headline for this step.
       * 
       * @return The headline for this step.
       */
      @Override
      public String getHeadline()
      {
         return getString(ActiveObjectDelegateLoop.decodeText(""));
      }
      
      /**
       * Gets the name for this step.
       * 
       * @return The name of this step.
       */
      @Override
      public String getName()
      {
         return getString(ActiveObjectDelegateLoop.decodeText(""));
      }

      @Override
      public void setState(StepState state)
      {
         super.setState(state);
         // The panel mirrors the state and the parent is notified, so both stay in step with the
         // base class state.
         printSwatchPanel.setState(state);
         
         if (parentStep != null) 
         {
            parentStep.setSubstepState(this, state);
         }
      }
      
      /************************************************************************/
      /*                                                                      */
      /* IProfileStep Methods                                                 */
      /*                                                                      */
      /************************************************************************/
      
      
      // yes, this is visited
      @Override
      public boolean isVisited()
      {
         // Always counted as visited, regardless of setVisited.
         return true;
      }

      /**
       * Get the printer.
       * 
       * @return The printer
       */
      public IPrinter getPrinter()
      {
         return MediaManagerApp.getActivePrinter();
      }

      /**
       * Gets the current media for the step.
       * 
       * @return The media for the step.
       */
      public IMedia getMedia()
      {
         // Uses the outer step's mode; the caller must ensure a mode is bound, as this
         // dereferences it.
         return mode.getMedia();
      }
      
      /**
       * Gets the current mode.
       * 
       * @return The mode.
       */
      public IMode getMode()
      {
         return mode;
      }
      
      /**
       * Profile failed
       */
      public void profileFailed(String message)
      {
         new SwingExecutor()
         {
            @Override
            public void performOnSwingThread()
            {
               // the sub-steps' states are worked out from the files first, so that the failure stays shown
               G7CalibrationSwatchStep.this.enableComponents(true);
               // FAILED is set only after the states are worked out from the files, and the panel
               // is then switched to its failure display.
               setState(StepState.FAILED);
               printSwatchPanel.setState(StepProgressPanel.State.FAILURE);
               setBusy(false);
            }
         };
      }
      
      /**
       * Profile succeeded
       */
      public void profileSucceeded()
      {
         new SwingExecutor()
         {
            @Override
            public void performOnSwingThread()
            {
               // COMPLETED is set first, then enableComponents works the print state out again
               // from the files, which also enables the read button once the new swatch is valid.
               setState(StepState.COMPLETED);
               G7CalibrationSwatchStep.this.enableComponents(true);
               setBusy(false);
            }
         };   
      }
      
      /**
       * Profile started
       */
      public void profileStarted()
      {
         new SwingExecutor()
         {
           @Override
           public void performOnSwingThread()
           {
              // Reading is reset to incomplete while printing, since a successful print removes
              // the old table; its previous state is kept for a cancel.
              tempState = readSwatchStep.getState();
              readSwatchStep.setState(StepState.INCOMPLETE);
              G7CalibrationSwatchStep.this.enableComponents(false);
              setBusy(true);
           }
         };
      }

      /**
       * Profile canceled
       */
      public void profileCanceled()
      {
         new SwingExecutor()
         {
            @Override
            public void performOnSwingThread()
            {
               // Cancelling restores the read state saved in profileStarted, before the components
               // are enabled again.
               readSwatchStep.setState(tempState);
               G7CalibrationSwatchStep.this.enableComponents(true);
               setBusy(false);
            }
         };
      }

      /**
       * @return IModeData -- the mode data 
       */
      public IModeData getModeData()
      {
         // Same default G7 mode data as the outer step, possibly created on first use.
         return defaultModeData();
      }
   }
      
   /**
    * The ReadSwatchStep object provides the interface for reading the printed swatch.
    */
   private class ReadSwatchStep extends BasicStep implements IProfileStep
   {
      protected StepProgressPanel readSwatchPanel;
      private G7CalibrationReadSwatchDropdownButton readButton;
      private StepState tempState;
      
      ReadSwatchStep()
      {
         super(G7CalibrationSwatchStep.this.wizard, G7CalibrationSwatchStep.this);
         
         // intialize the labels for the tab panes
         String outerTxt = getString(ActiveObjectDelegateLoop.decodeText(""));
         String firstTxt = getString(ActiveObjectDelegateLoop.decodeText(""));
         String secondTxt = getString(ActiveObjectDelegateLoop.decodeText(""));
         // Progress panel numbered 2, placed after the print sub-step's panel.
         readSwatchPanel = new StepProgressPanel(2, outerTxt, firstTxt, secondTxt);
         readSwatchPanel.setOpaque(false);
         
         readButton = new G7CalibrationReadSwatchDropdownButton(this);
         readButton.setOpaque(false);
         readSwatchPanel.addTop(createButtonPanel(readButton));
         focusableComponents.add(readButton);

         // Unlike the print sub-step, this constructor disables through its own enableComponents,
         // which applies the same feature check.
         if( !OnyxSecurityManager.getProvider().isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_GENERATEG7CURVE) )
         {
            enableComponents(false);
         }
         
         stepUI = readSwatchPanel;
         setVisited(true);
      }
      
      @Override
      public void enableComponents(boolean enable)
      {
         if( !OnyxSecurityManager.getProvider().isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_GENERATEG7CURVE) )
         {
            enable = false;
         }
         
         readButton.setEnabled(enable);
         readSwatchPanel.setEnabled(enable);
      }
      
      /**
       * Gets the headline for this step.
       * 
       * @return The headline for this step.
       */
      @Override
      public String getHeadline()
      {
         return getString(ActiveObjectDelegateLoop.decodeText(""));
      }
      
      /**
       * Gets the name for this step.
       * 
       * @return The name of this step.
       */
      @Override
      public String getName()
      {
         return getString(ActiveObjectDelegateLoop.decodeText(""));
      }
      
      public void setState(StepState state)
      {
         super.setState(state);
         // The panel mirrors the state and the parent is notified of it.
         readSwatchPanel.setState(state);
         
         if (parentStep != null) 
         {
            parentStep.setSubstepState(this, state);
         }
      }
      
      /**
       * @return boolean -- true if the step has been visited by the user
       */
      public boolean isVisited()
      {
         return true;
      }

      /**
       * Get the printer.
       * 
       * @return The printer
       */
      public IPrinter getPrinter()
      {
         return MediaManagerApp.getActivePrinter();
      }

      /**
       * Gets the current media for the step.
       * 
       * @return The media for the step.
       */
      public IMedia getMedia()
      {
         return mode.getMedia();
      }
      
      /**
       * Gets the current mode.
       * 
       * @return The mode.
       */
      public IMode getMode()
      {
         return mode;
      }

      /**
       * Profile failed
       */
      public void profileFailed(String message)
      {
         new SwingExecutor()
         {
            @Override
            public void performOnSwingThread()
            {
               // the sub-steps' states are worked out from the files first, so that the failure stays shown
               G7CalibrationSwatchStep.this.enableComponents(true);
               // FAILED is set after the states are worked out from the files, then the panel
               // shows failure.
               setState(StepState.FAILED);
               readSwatchPanel.setState(StepProgressPanel.State.FAILURE);
               setBusy(false);
            }
         };
      }
      
      /**
       * Profile succeeded
       */
      public void profileSucceeded()
      {
         new SwingExecutor()
         {
            @Override
            public void performOnSwingThread()
            {
               // The mode is saved on the Swing thread once the worker has written the table; the
               // sub-step's result depends on whether the save succeeds.
               if(saveTableInfo())
               {
                  setState(StepState.COMPLETED);
                  readSwatchPanel.setState(StepProgressPanel.State.COMPLETE);
               }
               else
               {
                  setState(StepState.FAILED);
                  readSwatchPanel.setState(StepProgressPanel.State.FAILURE);
               }
               G7CalibrationSwatchStep.this.enableComponents(true);
               setBusy(false);
            }
         };
      }
      
      /**
       * Profile started
       */
      public void profileStarted()
      {
         new SwingExecutor()
         {
           @Override
           public void performOnSwingThread()
           {
              // The read state is remembered before the components are disabled, so a cancel can
              // restore it.
              tempState = getState();
              setBusy(true);
              G7CalibrationSwatchStep.this.enableComponents(false);
           }
         };
      }

      /**
       * Profile canceled
       */
      public void profileCanceled()
      {
         new SwingExecutor()
         {
            @Override
            public void performOnSwingThread()
            {
               // Restores the state saved in profileStarted, then enables the components according
               // to the files.
               setState(tempState);
               setBusy(false);
               G7CalibrationSwatchStep.this.enableComponents(true);
            }
         };
      }

      /**
       * @return IModeData -- the mode data 
       */
      public IModeData getModeData()
      {
         return defaultModeData();
      }

      /**
       * Saves the table information.
       * 
       * @return boolean -- true if the changes were saved
       */
      private boolean saveTableInfo()
      {
         // Delegates to the outer saveChanges, which makes the mode data default and saves the
         // mode.
         return saveChanges();
      }
   }
   
   /** The ImportG7Step object provides the UI to allow the user to import an existing g7 calibration curve
    *  from a file that is in the format created by onyx.
    */
   private class ImportG7Step extends BasicStep implements ActionListener
   {
      private JButton importBtn;
      private StepProgressPanel g7OptionsPanel;
      
      ImportG7Step()
      {
         super(G7CalibrationSwatchStep.this.wizard, G7CalibrationSwatchStep.this);
         
         importBtn = new JButton(getString(ActiveObjectDelegateLoop.decodeText("")));
         importBtn.addActionListener(this);
         
         // The collapsed state is read from an application property and written back by the
         // collapse listener, so it persists between sessions.
         boolean isCollapsible = Boolean.parseBoolean(OnyxApp.getProperty(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText("")));
         g7OptionsPanel = new StepProgressPanel(-1, getString(ActiveObjectDelegateLoop.decodeText("")));
         g7OptionsPanel.setOptional(true, WizardUtils.OptionalSymbol.NONE);
         g7OptionsPanel.setCollapsible(true, isCollapsible);
         g7OptionsPanel.setOpaque(false);
         
         g7OptionsPanel.addTop(importBtn);
         // A fixed-width strut of AddSelectModeDataPanel.BUTTON_WIDTH is placed next to the import
         // button.
         g7OptionsPanel.addTop(Box.createHorizontalStrut(AddSelectModeDataPanel.BUTTON_WIDTH));
         g7OptionsPanel.addCollapseListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Every collapse or expand stores the panel's current collapsed state.
               OnyxApp.setProperty(ActiveObjectDelegateLoop.decodeText(""), Boolean.toString(g7OptionsPanel.isCollapsed()));
            }});
         
         stepUI = g7OptionsPanel;
         focusableComponents.add(importBtn);
      }
      
      @Override
      public String getName()
      {
         return getString(ActiveObjectDelegateLoop.decodeText(""));
      }  

      /**
       * Get all the topics for this step.
       * 
       * @return The list of topics for this step.
       */
      @Override
      public ArrayList<ITopic> getTopics()
      {
         // Returns a new list, so callers can change it without affecting this step's topics.
         return new ArrayList<ITopic>(topics);
      }

      /**
       * Sets the state of this step.
       * 
       * @param state The state to set.
       */
      @Override
      public void setState(StepState state)
      {
         super.setState(state);
         // The panel mirrors the state and the parent is notified of it.
         g7OptionsPanel.setState(state);
         
         if (parentStep != null) 
         {
            parentStep.setSubstepState(this, state);
         }
      }
      
      /**
       * Enables the components of this step.
       * 
       * @param enable If true, then the step's components will be enabled, if false
       *                  they will be disabled.
       */
      @Override
      public void enableComponents(boolean enable)
      {
         importBtn.setEnabled(enable);
         g7OptionsPanel.setEnabled(enable);
      }

      /**
       * Action has been performed on the object.
       * 
       * @param event The action event when an action has been performed.
       */
      public void actionPerformed(ActionEvent event) 
      {
         if(event.getSource().equals(importBtn)) 
         {
            JFileChooser chooser = new JFileChooser();
            // The chooser opens in the directory last used for an import, when that property holds
            // one.
            String importDir = OnyxApp.getProperty(ActiveObjectDelegateLoop.decodeText(""));
            if (importDir != null && importDir.length() > 0)
            {
               chooser.setCurrentDirectory(new File(importDir));
            }
            int returnVal = chooser.showOpenDialog(G7CalibrationSwatchStep.this.stepUI);
            if(returnVal == JFileChooser.APPROVE_OPTION) 
            {
               String currentDir = chooser.getCurrentDirectory().getAbsolutePath();
               // The chosen directory is stored before the file is checked, so it is remembered
               // even when the file is rejected.
               OnyxApp.setProperty(ActiveObjectDelegateLoop.decodeText(""), currentDir);
               File file = chooser.getSelectedFile();
                  if (file != null)
                  {
                     String fileName = file.getAbsolutePath();
                     // Only files that contain every marker and all five grid styles are copied;
                     // others get an error dialog.
                     if( isValidG7File(fileName) )
                     {
                        String newParent = mode.getRepository().getPath();
                        String name = file.getName();
                        // The file name is cut at the last occurrence of the separator string; a
                        // name without it is used whole.
                        int extensionIndex = name.lastIndexOf(ActiveObjectDelegateLoop.decodeText(""));
                        if( extensionIndex != -1 )
                        {
                           name = name.substring(0, extensionIndex);
                        }
                        // The destination is built in the repository directory from the base name
                        // and the first extension registered for the G7 CMS type.
                        File destFile = new File(newParent + ActiveObjectDelegateLoop.decodeText("") +
                              name  + ActiveObjectDelegateLoop.decodeText("") + CMSType.G7.getExtension()[0]);
                        boolean copyFiles = true;
                        if( copyFiles )
                        {
                           try
                           {
                              FileObject destObj;
                              FileObject swatchObj;
                              {
                                 // Both objects are resolved relative to the repository root with
                                 // URI-encoded names; only destObj receives data here, and
                                 // swatchObj is just referenced by the new mode data.
                                 destObj = mode.getRepository().getRoot().resolveFile(UriParser.encode(destFile.getName()));
                                 swatchObj = mode.getRepository().getRoot().resolveFile(UriParser.encode(destFile.getName() + ActiveObjectDelegateLoop.decodeText("")));
                              }
                               // Copies the chosen file to destObj; a false result shows an error
                               // with the destination path and adds no mode data.
                               if (FileUtils.write(file, destObj))
                              {
                                 TableFile tableFile = new TableFile(CMSType.G7, destObj);
                                 SwatchFile swatchFile = new SwatchFile(CMSType.G7, swatchObj);

                                 // The new mode data is named after the file's base name and
                                 // becomes the default, so needsSaving reports true until the mode
                                 // is saved.
                                 IModeData modeData = ModeDataFactory.build(CMSType.G7, name, tableFile, swatchFile, mode);
                                 mode.addModeData(modeData);
                                 mode.setDefaultModeData(modeData);
                                 // The states are worked out again; with a valid table and no
                                 // valid swatch, this marks the import sub-step COMPLETED.
                                 G7CalibrationSwatchStep.this.enableComponents(true);
                              }
                              else
                              {
                                 new MessageDialog(destFile.getPath(), getString(ActiveObjectDelegateLoop.decodeText("")), JOptionPane.ERROR_MESSAGE).showDialog(true);
                              }
                           }
                           catch (FileSystemException fse)
                           {
                              fse.printStackTrace();
                              // Repository errors are printed and shown to the user; no mode data
                              // is added.
                              new MessageDialog(fse.getMessage(), getString(ActiveObjectDelegateLoop.decodeText("")), JOptionPane.ERROR_MESSAGE).showDialog(true);
                           }
                        }
                     }
                     else
                     {
                        // Shown when the chosen file is missing a marker or a grid style.
                        MessageDialog dlg = new MessageDialog(getString(ActiveObjectDelegateLoop.decodeText("")), getString(ActiveObjectDelegateLoop.decodeText("")), JOptionPane.ERROR_MESSAGE); 
                        dlg.showDialog(true);
                     }
                  }
            }
         }
      }
   }
}
