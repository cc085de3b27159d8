/*
 * Hosts a pixel-image editor inside an internal frame: a zoomable ImageFrameComponent canvas sits
 * in a scroll pane, with a top toolbar of drawing tools and shift buttons, a vertical side toolbar
 * for save, open, undo, redo and export, and a status bar at the bottom. Every user action ends in
 * a call on the shared canvas object. Tool toggles pass an integer code to setTool (1 for no tool,
 * 2 free draw, 3 line, 4 rectangle, 5 filled rectangle, 6 circle, 7 filled circle, 8 text, 9
 * selection), and each handler that selects a tool clears the other tool toggles. Saving writes
 * the canvas as a BMP, opening pastes a picture file onto the canvas at the selection origin, and
 * export hands the canvas image to ExportHexToFile. The constructor must run initComponents before
 * anything touches statusLabel or the toolbars, because those widgets are created there.
 */
package glcd.image;

import glcd.export.ExportHexToFile;
import glcd.file.ImageFilter;
import glcd.popup.NewFontImageDialog;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Owns the Swing widgets and the canvas, and routes every button event to the canvas. It also
 * reports outcomes through the bottom status label.
 */
public class ImageFrame extends javax.swing.JInternalFrame {
    /**
     * The canvas that every handler delegates to. It stays null until the constructor finishes
     * building it, after initComponents has already registered the listeners that use it.
     */
    private ImageFrameComponent imageComponent;
    /**
     * Text-and-font dialog used by the text tool. The handler reads getStatus right after
     * setVisible(true), so it depends on that call returning only after the user has chosen.
     */
    private NewFontImageDialog fontImageDialog;
    private javax.swing.JScrollPane imageEditorPane;
    private JFrame rootFrame;
    /**
     * Chooser used only for saving. It is kept apart from fileChooser, so each remembers its own
     * last directory.
     */
    private JFileChooser fileRecorder;
    /**
     * Chooser used only for opening a picture to paste. Like fileRecorder, it offers only
     * ImageFilter and hides the all-files option.
     */
    private JFileChooser fileChooser;
    /**
     * Built with this frame as its argument. The export button calls it with the current canvas
     * image.
     */
    private ExportHexToFile exportToFile;
    /**
     * Canvas size given to ImageFrameComponent at construction, stored together with height.
     */
    private int width;
    private int height;

    /**
     * Builds the widgets first, then the file choosers, exporter, canvas and font dialog, then
     * lays out the canvas and sizes the frame. The frame argument becomes the owner of the font
     * dialog, not the parent of this internal frame.
     */
    public ImageFrame(int width, int height, JFrame frame) {
        rootFrame = frame;
        this.width = width;
        this.height = height;
        
        // Must come first: it creates statusLabel, which is written at the end of this
        // constructor, and the toolbars the canvas is laid out against.
        initComponents();
        //Add file filters to the fileChooser
        fileRecorder = new JFileChooser();
        // Restricts the save dialog to ImageFilter's file types. Turning off the accept-all filter
        // leaves that as the only choice.
        fileRecorder.addChoosableFileFilter(new ImageFilter());
        fileRecorder.setAcceptAllFileFilterUsed(false);
        // The open dialog gets its own chooser with the same single filter.
        fileChooser = new JFileChooser();
        fileChooser.addChoosableFileFilter(new ImageFilter());
        fileChooser.setAcceptAllFileFilterUsed(false);
        //Initialize export functionality
        exportToFile = new ExportHexToFile(this);
        
        //Create the font image page frame and scrollpane
        imageComponent = new ImageFrameComponent(width, height);
        // Gives the canvas a back-reference to this frame, which then owns it.
        imageComponent.setRootFrame(this);
        // The scroll pane lets a zoomed canvas larger than the frame be scrolled.
        imageEditorPane = new JScrollPane(imageComponent);
        imageEditorPane.setAutoscrolls(true);
        
        //Create the font selection dialog box
        fontImageDialog = new NewFontImageDialog(rootFrame, true);
        
        //Add the scrollpane containing the font image page
        add("Center", imageEditorPane);
        // Sizes the frame to half the screen in each direction, overriding the size pack gave it.
        // For example, a 1920x1080 screen gives a 960x540 frame.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(d.width / 2, d.height / 2);
        // Replaces the placeholder text that initComponents put on the label.
        statusLabel.setText("Ready");
    }

    /**
     * Lets other objects holding this frame post a message in the bottom status bar.
     */
    public void setStatusLabel(String statusLabel) {
        this.statusLabel.setText(statusLabel);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        jLabel1 = new javax.swing.JLabel();
        jSpinnerZoom = new javax.swing.JSpinner();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        jToggleButtonFreeDraw = new javax.swing.JToggleButton();
        jToggleButtonDrawLine = new javax.swing.JToggleButton();
        jToggleButtonRectangular = new javax.swing.JToggleButton();
        jToggleButtonFillRect = new javax.swing.JToggleButton();
        jToggleButtonCircle = new javax.swing.JToggleButton();
        jToggleButtonFillCircle = new javax.swing.JToggleButton();
        jButtonWriteText = new javax.swing.JButton();
        jToggleButtonErase = new javax.swing.JToggleButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        jToggleButtonSelection = new javax.swing.JToggleButton();
        jButtonLeftShift = new javax.swing.JButton();
        jButtonRightShift = new javax.swing.JButton();
        jButtonUpShift = new javax.swing.JButton();
        jButtonDownShift = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        jToolBar2 = new javax.swing.JToolBar();
        statusLabel = new javax.swing.JLabel();
        jToolBar3 = new javax.swing.JToolBar();
        jButtonSaveToFile = new javax.swing.JButton();
        jButtonOpenFromFile = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JToolBar.Separator();
        jButtonUndo = new javax.swing.JButton();
        jButtonRedo = new javax.swing.JButton();
        jSeparator5 = new javax.swing.JToolBar.Separator();
        jButtonExportFile = new javax.swing.JButton();

        // Lets the user close, minimise, maximise and resize the frame. setAutoscrolls lets
        // dragging past an edge scroll the view.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setAutoscrolls(true);
        // Selecting can be vetoed by a property listener. The veto is only printed, and
        // construction carries on unselected.
        try {
            setSelected(true);
        }
        catch (java.beans.PropertyVetoException e1) {
            e1.printStackTrace();
        }

        // The tool bar cannot be dragged out of the frame. Rollover highlights buttons under the
        // mouse.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMaximumSize(new java.awt.Dimension(13, 10));
        jToolBar1.setMinimumSize(new java.awt.Dimension(13, 10));

        jLabel1.setText("Zoom");
        jToolBar1.add(jLabel1);

        // Starts at 4 with a minimum of 4, no maximum (null) and a step of 1. The down arrow
        // therefore stops at 4, and the change handler also pushes any lower value back to 4.
        jSpinnerZoom.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(4), Integer.valueOf(4), null, Integer.valueOf(1)));
        jSpinnerZoom.setName("");
        // The listener is added after setModel, so installing the model fires no zoom change
        // before the canvas exists.
        jSpinnerZoom.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerZoomStateChanged(evt);
            }
        });
        jToolBar1.add(jSpinnerZoom);
        jToolBar1.add(jSeparator2);

        // Free draw is the only tool button with its own background colour.
        jToggleButtonFreeDraw.setBackground(new java.awt.Color(153, 255, 255));
        // Each icon path is looked up on the classpath. A missing resource makes getResource
        // return null and the ImageIcon constructor throw, which aborts building the frame.
        jToggleButtonFreeDraw.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/pencil-icon.png")));
        jToggleButtonFreeDraw.setToolTipText("Free Draw");
        // Non-focusable toolbar buttons leave keyboard focus where it was when clicked; the same
        // holds for the other buttons.
        jToggleButtonFreeDraw.setFocusable(false);
        jToggleButtonFreeDraw.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonFreeDraw.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonFreeDraw.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonFreeDrawActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonFreeDraw);

        jToggleButtonDrawLine.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/Line-Chart-icon.png")));
        jToggleButtonDrawLine.setToolTipText("Draw Line");
        jToggleButtonDrawLine.setFocusable(false);
        jToggleButtonDrawLine.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonDrawLine.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonDrawLine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonDrawLineActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonDrawLine);

        jToggleButtonRectangular.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/RectangleBorder-24.png")));
        jToggleButtonRectangular.setToolTipText("Rect");
        jToggleButtonRectangular.setFocusable(false);
        jToggleButtonRectangular.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonRectangular.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonRectangular.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonRectangularActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonRectangular);

        jToggleButtonFillRect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/FillRectangle-24.png")));
        jToggleButtonFillRect.setToolTipText("Fill Rect");
        jToggleButtonFillRect.setFocusable(false);
        jToggleButtonFillRect.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonFillRect.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonFillRect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonFillRectActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonFillRect);

        jToggleButtonCircle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/circle_grey.png")));
        jToggleButtonCircle.setToolTipText("Circle");
        jToggleButtonCircle.setFocusable(false);
        jToggleButtonCircle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonCircle.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonCircle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonCircleActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonCircle);

        jToggleButtonFillCircle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/circle_green.png")));
        jToggleButtonFillCircle.setToolTipText("Fill Circle");
        jToggleButtonFillCircle.setFocusable(false);
        jToggleButtonFillCircle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonFillCircle.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonFillCircle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonFillCircleActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonFillCircle);

        // Text is a plain button, not a toggle. It opens the font dialog, and the tool (code 8) is
        // armed only if the dialog is confirmed.
        jButtonWriteText.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/Actions-draw-text-icon.png")));
        jButtonWriteText.setToolTipText("Text");
        jButtonWriteText.setFocusable(false);
        jButtonWriteText.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonWriteText.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonWriteText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonWriteTextActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonWriteText);

        // Declared as a toggle, but its handler unselects it right away, so it behaves as a
        // one-shot clear button.
        jToggleButtonErase.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/Actions-draw-eraser-icon.png")));
        jToggleButtonErase.setToolTipText("Clear");
        jToggleButtonErase.setFocusable(false);
        jToggleButtonErase.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonErase.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonErase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonEraseActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonErase);
        jToolBar1.add(jSeparator1);

        // Selection mode (code 9) sets the area that the shift buttons and the open handler work
        // on in the canvas.
        jToggleButtonSelection.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/Keyword-Selection-icon.png")));
        jToggleButtonSelection.setToolTipText("Select");
        jToggleButtonSelection.setFocusable(false);
        jToggleButtonSelection.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonSelection.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonSelection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonSelectionActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonSelection);

        // The four shift buttons each call the matching shift method on the canvas directly and
        // keep no state here.
        jButtonLeftShift.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/LeftShiftArrow.png")));
        jButtonLeftShift.setToolTipText("Left Shift");
        jButtonLeftShift.setFocusable(false);
        jButtonLeftShift.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonLeftShift.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonLeftShift.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLeftShiftActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonLeftShift);

        jButtonRightShift.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/RightShiftArrow.png")));
        jButtonRightShift.setToolTipText("Right Shift");
        jButtonRightShift.setFocusable(false);
        jButtonRightShift.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonRightShift.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonRightShift.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRightShiftActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonRightShift);

        jButtonUpShift.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/UpShiftArrow.png")));
        jButtonUpShift.setToolTipText("Up Shift");
        jButtonUpShift.setFocusable(false);
        jButtonUpShift.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonUpShift.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonUpShift.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpShiftActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonUpShift);

        jButtonDownShift.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/DownShiftArrow.png")));
        jButtonDownShift.setToolTipText("Down Shift");
        jButtonDownShift.setFocusable(false);
        jButtonDownShift.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonDownShift.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonDownShift.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDownShiftActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonDownShift);
        jToolBar1.add(jSeparator3);

        // The drawing toolbar goes across the top of the frame.
        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        // Placeholder text. The constructor replaces it with "Ready" once the frame is built.
        statusLabel.setText("jLabel2");
        jToolBar2.add(statusLabel);

        // The status bar goes along the bottom of the frame.
        getContentPane().add(jToolBar2, java.awt.BorderLayout.PAGE_END);

        jToolBar3.setFloatable(false);
        // The file-action toolbar stands vertically along the leading edge.
        jToolBar3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar3.setRollover(true);

        jButtonSaveToFile.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/save.jpg")));
        jButtonSaveToFile.setToolTipText("Save");
        jButtonSaveToFile.setFocusable(false);
        jButtonSaveToFile.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Save is the only button with an explicit preferred size, 36x36.
        jButtonSaveToFile.setPreferredSize(new java.awt.Dimension(36, 36));
        jButtonSaveToFile.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSaveToFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveToFileActionPerformed(evt);
            }
        });
        jToolBar3.add(jButtonSaveToFile);

        jButtonOpenFromFile.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/open.jpg")));
        jButtonOpenFromFile.setToolTipText("Open");
        jButtonOpenFromFile.setFocusable(false);
        jButtonOpenFromFile.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonOpenFromFile.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonOpenFromFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenFromFileActionPerformed(evt);
            }
        });
        jToolBar3.add(jButtonOpenFromFile);
        jToolBar3.add(jSeparator4);

        jButtonUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/undo.jpg")));
        jButtonUndo.setToolTipText("Undo");
        jButtonUndo.setFocusable(false);
        jButtonUndo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonUndo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUndoActionPerformed(evt);
            }
        });
        jToolBar3.add(jButtonUndo);

        jButtonRedo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/redo.jpg")));
        jButtonRedo.setToolTipText("Redo");
        jButtonRedo.setFocusable(false);
        jButtonRedo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonRedo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRedoActionPerformed(evt);
            }
        });
        jToolBar3.add(jButtonRedo);
        jToolBar3.add(jSeparator5);

        // Export is the last entry of the side toolbar, after a separator.
        jButtonExportFile.setIcon(new javax.swing.ImageIcon(getClass().getResource("/glcd/pictures/exportToFile.jpg")));
        jButtonExportFile.setToolTipText("Export To File");
        jButtonExportFile.setFocusable(false);
        jButtonExportFile.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonExportFile.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonExportFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExportFileActionPerformed(evt);
            }
        });
        jToolBar3.add(jButtonExportFile);

        getContentPane().add(jToolBar3, java.awt.BorderLayout.LINE_START);

        // Sizes the frame to its preferred layout. The constructor then replaces this size with
        // half the screen.
        pack();
    }

    /**
     * Applies a zoom of 4 or more to the canvas and repaints it. A lower value is reset to 4
     * instead. Setting the spinner to a new value fires this handler again, so a typed 2 becomes
     * 4, the second call applies zoom 4, and the value 2 never reaches the canvas.
     */
    private void jSpinnerZoomStateChanged(javax.swing.event.ChangeEvent evt) {
        // The cast holds because the SpinnerNumberModel was built from Integer values.
        int zoomVal = (Integer)jSpinnerZoom.getValue();
        if(zoomVal >= 4){
            imageComponent.setZoom(zoomVal);
            imageComponent.repaint();
        }
        else{
            jSpinnerZoom.setValue(new Integer(4));
        }
    }

    /**
     * Free draw is tool code 2. Selecting it clears the other tool toggles and any shape preview
     * on the canvas. Unselecting it drops to code 1, the no-tool state.
     */
    private void jToggleButtonFreeDrawActionPerformed(java.awt.event.ActionEvent evt) {
        if(jToggleButtonFreeDraw.isSelected()){
            imageComponent.setTool(2);
            jToggleButtonSelection.setSelected(false);
            jToggleButtonDrawLine.setSelected(false);
            jToggleButtonRectangular.setSelected(false);
            jToggleButtonFillRect.setSelected(false);//other primitive drawing buttons are false
            jToggleButtonCircle.setSelected(false);
            jToggleButtonFillCircle.setSelected(false);            
            // Clearing the preview stops a shape preview left by another tool from staying on
            // screen when drawing changes mode.
            imageComponent.setPreView(null);          
        }
        else{
            imageComponent.setTool(1);
        }
    }

    /**
     * Wipes the canvas and unselects the toggle at once, so each click is a single clear that
     * leaves the active tool unchanged.
     */
    private void jToggleButtonEraseActionPerformed(java.awt.event.ActionEvent evt) {
        imageComponent.clear();
        jToggleButtonErase.setSelected(false);
    }

    /**
     * Selection is code 9 and clears the drawing toggles. Unlike the drawing tools, it does not
     * reset the canvas preview.
     */
    private void jToggleButtonSelectionActionPerformed(java.awt.event.ActionEvent evt) {
        if(jToggleButtonSelection.isSelected()){
            imageComponent.setTool(9);
            jToggleButtonFreeDraw.setSelected(false);
            jToggleButtonDrawLine.setSelected(false);
            jToggleButtonRectangular.setSelected(false);
            jToggleButtonFillRect.setSelected(false);//other primitive drawing buttons are false
            jToggleButtonCircle.setSelected(false);
            jToggleButtonFillCircle.setSelected(false);
        }
        else{
            imageComponent.setTool(1);//noTool
        }
    }

    /**
     * Line is code 3. Like every shape tool, it clears the other toggles and the preview when
     * chosen, and falls back to code 1 when unselected.
     */
    private void jToggleButtonDrawLineActionPerformed(java.awt.event.ActionEvent evt) {
        if(jToggleButtonDrawLine.isSelected()){
            imageComponent.setTool(3);
            jToggleButtonFreeDraw.setSelected(false);
            jToggleButtonSelection.setSelected(false);
            jToggleButtonRectangular.setSelected(false);
            jToggleButtonFillRect.setSelected(false);//other primitive drawing buttons are false
            jToggleButtonCircle.setSelected(false);
            jToggleButtonFillCircle.setSelected(false);
            imageComponent.setPreView(null);
        }
        else{
            imageComponent.setTool(1);
        }
    }

    /**
     * Outline rectangle is code 4.
     */
    private void jToggleButtonRectangularActionPerformed(java.awt.event.ActionEvent evt) {
        if(jToggleButtonRectangular.isSelected()){
            imageComponent.setTool(4);
            jToggleButtonFreeDraw.setSelected(false);
            jToggleButtonSelection.setSelected(false);
            jToggleButtonDrawLine.setSelected(false);
            jToggleButtonFillRect.setSelected(false);//other primitive drawing buttons are false
            jToggleButtonCircle.setSelected(false);
            jToggleButtonFillCircle.setSelected(false);
            imageComponent.setPreView(null);
        }
        else{
            imageComponent.setTool(1);
        }
    }

    /**
     * Filled rectangle is code 5.
     */
    private void jToggleButtonFillRectActionPerformed(java.awt.event.ActionEvent evt) {
        if(jToggleButtonFillRect.isSelected()){
            imageComponent.setTool(5);
            jToggleButtonFreeDraw.setSelected(false);
            jToggleButtonSelection.setSelected(false);
            jToggleButtonDrawLine.setSelected(false);
            jToggleButtonRectangular.setSelected(false);//other primitive drawing buttons are false
            jToggleButtonCircle.setSelected(false);
            jToggleButtonFillCircle.setSelected(false);
            imageComponent.setPreView(null);
        }
        else{
            imageComponent.setTool(1);
        }
    }

    /**
     * Outline circle is code 6.
     */
    private void jToggleButtonCircleActionPerformed(java.awt.event.ActionEvent evt) {
        if(jToggleButtonCircle.isSelected()){
            imageComponent.setTool(6);
            jToggleButtonFreeDraw.setSelected(false);
            jToggleButtonSelection.setSelected(false);
            jToggleButtonDrawLine.setSelected(false);
            jToggleButtonRectangular.setSelected(false);//other primitive drawing buttons are false
            jToggleButtonFillRect.setSelected(false);
            jToggleButtonFillCircle.setSelected(false);    
            imageComponent.setPreView(null);
        }
        else{
            imageComponent.setTool(1);
        }
    }

    /**
     * Filled circle is code 7.
     */
    private void jToggleButtonFillCircleActionPerformed(java.awt.event.ActionEvent evt) {
        if(jToggleButtonFillCircle.isSelected()){
            imageComponent.setTool(7);
            jToggleButtonFreeDraw.setSelected(false);
            jToggleButtonSelection.setSelected(false);
            jToggleButtonDrawLine.setSelected(false);
            jToggleButtonRectangular.setSelected(false);//other primitive drawing buttons are false
            jToggleButtonFillRect.setSelected(false);   
            jToggleButtonCircle.setSelected(false);
            imageComponent.setPreView(null);
        }
        else{
            imageComponent.setTool(1);
        }
    }

    /**
     * The four shift handlers pass straight to the canvas, which decides how the image or
     * selection moves.
     */
    private void jButtonLeftShiftActionPerformed(java.awt.event.ActionEvent evt) {
        imageComponent.leftShift();
    }

    private void jButtonRightShiftActionPerformed(java.awt.event.ActionEvent evt) {
        imageComponent.rightShift();
    }

    private void jButtonUpShiftActionPerformed(java.awt.event.ActionEvent evt) {
        imageComponent.upShift();
    }

    private void jButtonDownShiftActionPerformed(java.awt.event.ActionEvent evt) {
        imageComponent.downShift();
    }

    /**
     * Clears every tool toggle and the preview, and sets code 1 before showing the dialog. A
     * cancelled dialog therefore leaves no tool active. Only a confirmed dialog loads the text and
     * font into the canvas and arms text placement with code 8.
     */
    private void jButtonWriteTextActionPerformed(java.awt.event.ActionEvent evt) {
        jToggleButtonFreeDraw.setSelected(false);
        jToggleButtonSelection.setSelected(false);
        jToggleButtonDrawLine.setSelected(false);
        jToggleButtonRectangular.setSelected(false);//other primitive drawing buttons are false
        jToggleButtonFillRect.setSelected(false);
        jToggleButtonCircle.setSelected(false);
        jToggleButtonFillCircle.setSelected(false);
        imageComponent.setPreView(null);
        
        imageComponent.setTool(1);
        fontImageDialog.setVisible(true);
        if(fontImageDialog.getStatus() == NewFontImageDialog.OK_ACTION){
            imageComponent.setActiveText(fontImageDialog.getActiveText());
            imageComponent.setFontType(fontImageDialog.getActiveFont());
            imageComponent.setTool(8);
        }
        // Hides the dialog after its result has been read, whichever way it was closed.
        fontImageDialog.setVisible(false);
    }

    /**
     * Saves the canvas as BMP through the save chooser, then reports the result in the status bar.
     * Cancelling leaves saved false, so the status bar also shows the failure message in that
     * case.
     */
    private void jButtonSaveToFileActionPerformed(java.awt.event.ActionEvent evt) {
        int returnVal = fileRecorder.showSaveDialog(ImageFrame.this);
        boolean saved = false;
        String filePath = "";
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // ".bmp" is appended to the full path of the chosen file unless it already ends with it.
            // Choosing /tmp/logo or /tmp/logo.bmp writes /tmp/logo.bmp.
            filePath = fileRecorder.getSelectedFile().getPath();
            if (!filePath.toLowerCase().endsWith(".bmp")) {
                filePath += ".bmp";
            }
            File saveFile = new File(filePath);
            try {
                // Encodes the canvas image with the "bmp" format name. An IOException is logged at
                // SEVERE and reported in the status bar.
                ImageIO.write(imageComponent.getImage(), "bmp", saveFile);
                saved = true;
            } catch (IOException ex) {
                Logger.getLogger(ImageFrame.class.getName()).log(Level.SEVERE, null, ex);
                saved = false;
            }
        }
        
        if(saved){
            statusLabel.setText("File generated to "+filePath);
        }
        else{
            statusLabel.setText("File could not generated !");
        }
    }

    /**
     * Pastes a picture file onto the canvas at the current selection origin. The canvas gets a new
     * image of its own width and height, with the old content underneath. Read errors are only
     * logged, and the canvas is left as it was.
     */
    private void jButtonOpenFromFileActionPerformed(java.awt.event.ActionEvent evt) {
        int returnVal = fileChooser.showOpenDialog(ImageFrame.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                BufferedImage readBufferedImage = ImageIO.read(fileChooser.getSelectedFile());
                // The new image is TYPE_BYTE_INDEXED, so colours drawn into it are reduced to that
                // type's default palette.
                BufferedImage combined = new BufferedImage(imageComponent.getImage().getWidth(), imageComponent.getImage().getHeight(), BufferedImage.TYPE_BYTE_INDEXED);
        
                // paint the current image, then the loaded one at the selection position
                Graphics g = combined.getGraphics();
                // The current canvas is drawn first so the loaded picture covers only its own
                // area. Parts that fall past the canvas edge are clipped. For example, a 20x20
                // file pasted at selection (10,5) on a 64x32 canvas covers x 10 to 29 and y 5 to
                // 24.
                g.drawImage(imageComponent.getImage(), 0, 0, null);
                g.drawImage(readBufferedImage,imageComponent.getSelectionX(),imageComponent.getSelectionY(), null);
                // Replaces the canvas image with the combined one, so later save and export calls
                // see the pasted result.
                imageComponent.setImage(combined);
            } catch (IOException ex) {
                Logger.getLogger(ImageFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Undo and redo only post a status message and leave the canvas unchanged.
     */
    private void jButtonUndoActionPerformed(java.awt.event.ActionEvent evt) {
        statusLabel.setText("Not Supported yet");
    }

    private void jButtonRedoActionPerformed(java.awt.event.ActionEvent evt) {
        statusLabel.setText("Not Supported yet");
    }

    /**
     * Passes the current canvas image to the exporter built in the constructor, which handles the
     * rest of the export.
     */
    private void jButtonExportFileActionPerformed(java.awt.event.ActionEvent evt) {
        exportToFile.export(imageComponent.getImage());
    }

    /**
     * Widgets created in initComponents. They stay null until it runs, which is why the
     * constructor calls it before anything else.
     */
    private javax.swing.JButton jButtonDownShift;
    private javax.swing.JButton jButtonExportFile;
    private javax.swing.JButton jButtonLeftShift;
    private javax.swing.JButton jButtonOpenFromFile;
    private javax.swing.JButton jButtonRedo;
    private javax.swing.JButton jButtonRightShift;
    private javax.swing.JButton jButtonSaveToFile;
    private javax.swing.JButton jButtonUndo;
    private javax.swing.JButton jButtonUpShift;
    private javax.swing.JButton jButtonWriteText;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JToolBar.Separator jSeparator4;
    private javax.swing.JToolBar.Separator jSeparator5;
    private javax.swing.JSpinner jSpinnerZoom;
    private javax.swing.JToggleButton jToggleButtonCircle;
    private javax.swing.JToggleButton jToggleButtonDrawLine;
    private javax.swing.JToggleButton jToggleButtonErase;
    private javax.swing.JToggleButton jToggleButtonFillCircle;
    private javax.swing.JToggleButton jToggleButtonFillRect;
    private javax.swing.JToggleButton jToggleButtonFreeDraw;
    private javax.swing.JToggleButton jToggleButtonRectangular;
    private javax.swing.JToggleButton jToggleButtonSelection;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JLabel statusLabel;
    
}
