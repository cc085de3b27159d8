/*
 * Builds a two-column form for text, font family, style and size with OK and Cancel, and turns the
 * choices into a Font on request. When built modal, setVisible(true) returns once either button
 * hides the dialog; the caller then reads getStatus and, on OK, getActiveText and getActiveFont.
 */
package glcd.popup;

import java.awt.Font;

/**
 * Modal dialog that asks for the text and the font of the text tool. Each showing starts as
 * cancelled; only the OK button makes getStatus() return OK_ACTION.
 */
public class NewFontImageDialog extends javax.swing.JDialog {
    public static final int CANCEL_ACTION = 0;
    public static final int OK_ACTION = 1;
    /**
     * Set to OK only by the OK button, and back to CANCEL each time the dialog is shown.
     */
    private int status = CANCEL_ACTION;

    public NewFontImageDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabelText = new javax.swing.JLabel();
        jTextFieldText = new javax.swing.JTextField();
        jLabelFamily = new javax.swing.JLabel();
        jComboBoxFamily = new javax.swing.JComboBox<String>();
        jLabelStyle = new javax.swing.JLabel();
        jComboBoxStyle = new javax.swing.JComboBox<String>();
        jLabelSize = new javax.swing.JLabel();
        jSpinnerSize = new javax.swing.JSpinner();
        jButtonOk = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        setTitle("Text");
        // Zero rows with two columns puts each label beside its control and adds rows as needed,
        // ending with the two buttons side by side.
        getContentPane().setLayout(new java.awt.GridLayout(0, 2, 4, 4));

        jLabelText.setText("Text");
        getContentPane().add(jLabelText);
        jTextFieldText.setColumns(16);
        getContentPane().add(jTextFieldText);

        jLabelFamily.setText("Font");
        getContentPane().add(jLabelFamily);
        // Lists the font families installed where the program runs, so the choices differ between
        // machines.
        jComboBoxFamily.setModel(new javax.swing.DefaultComboBoxModel<String>(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
        getContentPane().add(jComboBoxFamily);

        // The indexes of the styles are the values of Font.PLAIN, Font.BOLD and Font.ITALIC.
        jLabelStyle.setText("Style");
        getContentPane().add(jLabelStyle);
        jComboBoxStyle.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Plain", "Bold", "Italic" }));
        getContentPane().add(jComboBoxStyle);

        jLabelSize.setText("Size");
        getContentPane().add(jLabelSize);
        // Starts at 12, no lower than 1, no upper bound, step 1; its values are Integer, which the
        // cast in getActiveFont relies on.
        jSpinnerSize.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(12), Integer.valueOf(1), null, Integer.valueOf(1)));
        getContentPane().add(jSpinnerSize);

        jButtonOk.setText("OK");
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOk);

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel);

        pack();
    }

    private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {
        // The status is set before hiding, since hiding hands control back to the caller who reads
        // it.
        status = OK_ACTION;
        setVisible(false);
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Leaves the status at CANCEL_ACTION as setVisible(true) set it.
        setVisible(false);
    }

    /** Showing the dialog resets the status to CANCEL_ACTION, so closing the window cancels. */
    public void setVisible(boolean visible) {
        if (visible) {
            status = CANCEL_ACTION;
        }
        super.setVisible(visible);
    }

    public int getStatus() {
        return status;
    }

    public String getActiveText() {
        // Returned as typed, possibly empty.
        return jTextFieldText.getText();
    }

    public Font getActiveFont() {
        // A new Font on each call: for example family Monospaced, index 1 and size 10 give bold
        // Monospaced at 10 points.
        return new Font((String) jComboBoxFamily.getSelectedItem(), jComboBoxStyle.getSelectedIndex(), (Integer) jSpinnerSize.getValue());
    }

    /**
     * Created in initComponents; the getters read the current choices straight from these
     * controls.
     */
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOk;
    private javax.swing.JComboBox<String> jComboBoxFamily;
    private javax.swing.JComboBox<String> jComboBoxStyle;
    private javax.swing.JLabel jLabelFamily;
    private javax.swing.JLabel jLabelSize;
    private javax.swing.JLabel jLabelStyle;
    private javax.swing.JLabel jLabelText;
    private javax.swing.JSpinner jSpinnerSize;
    private javax.swing.JTextField jTextFieldText;
}
