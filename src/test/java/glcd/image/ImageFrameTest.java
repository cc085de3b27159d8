/*
 * Drives the whole editor as a user would: each test starts a fresh window through Main,
 * optionally with a size, and the window is disposed afterwards. Helpers find components by type
 * and a test, click buttons by tool tip on the event thread, and send mouse events to the canvas
 * at image pixels; checks read the canvas image, the status label or files in a temporary folder.
 * Because a modal dialog blocks the click that opens it, its answer must be queued with answer,
 * choose or enterText before that click.
 */
package glcd.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import glcd.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each job of the editor through the window that glcd.Main builds: toolbar buttons are found
 * by their tool tips and clicked, mouse events go to the canvas, and modal dialogs are answered
 * from a Swing timer.
 */
public class ImageFrameTest {
    /**
     * Gives each test an empty folder, removed afterwards, for saved, opened and exported files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private JFrame mainFrame;
    private ImageFrame frame;
    private ImageFrameComponent canvas;

    private void start(String... args) throws Exception {
        Main.main(args);
        // Main queues its setup on the event thread; this later invokeAndWait runs after it, so
        // the window exists by now, and only a showing frame is taken.
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing()) {
                    mainFrame = (JFrame) f;
                }
            }
        });
        // The first ImageFrame under the main window and the first canvas inside it.
        frame = find(mainFrame, ImageFrame.class, f -> true);
        canvas = find(frame, ImageFrameComponent.class, c -> true);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> mainFrame.dispose());
    }

    /**
     * Depth-first search in component order; returns the first component of the type that passes
     * the test, or null when none does.
     */
    private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void click(String toolTip) throws Exception {
        // doClick runs on the event thread like a real click; when the button opens a modal dialog
        // this call returns only after the dialog closes.
        SwingUtilities.invokeAndWait(() -> find(frame, AbstractButton.class, b -> toolTip.equals(b.getToolTipText())).doClick());
    }

    /** Sends a mouse event at image pixel (x, y) of the canvas at zoom 4. */
    private void mouse(int id, int x, int y) throws Exception {
        // x * 4 + 2 lands in the middle of pixel x's 4 x 4 block, so the canvas's division by zoom
        // 4 gives back x; a test that changes the zoom sends its own events.
        SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, x * 4 + 2, y * 4 + 2, 1, false, MouseEvent.BUTTON1)));
    }

    /**
     * A single drag event at the end point; for free draw the press and the drag mark one pixel
     * each.
     */
    private void drag(String toolTip, int x0, int y0, int x1, int y1) throws Exception {
        click(toolTip);
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1);
    }

    private String status() {
        // The status is taken as the first label whose text is not Zoom.
        return find(frame, JLabel.class, l -> !"Zoom".equals(l.getText())).getText();
    }

    private boolean black(int x, int y) {
        // Alpha is masked off so only the colour counts; black is 0.
        return (canvas.getImage().getRGB(x, y) & 0xFFFFFF) == 0;
    }

    private int blackCount() {
        int count = 0;
        for (int y = 0; y < canvas.getImage().getHeight(); y++) {
            for (int x = 0; x < canvas.getImage().getWidth(); x++) {
                count += black(x, y) ? 1 : 0;
            }
        }
        return count;
    }

    /** Answers the next modal dialog that shows. */
    private static void answer(Consumer<JDialog> action) {
        // Polls every 50 ms because the dialog only appears after the click; the timer still fires
        // while the modal dialog runs its own event loop.
        javax.swing.Timer timer = new javax.swing.Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Stopped before acting, so one call answers exactly one dialog.
                    timer.stop();
                    action.accept((JDialog) w);
                    return;
                }
            }
        });
        timer.start();
    }

    /** Approves the next file dialog with the file, or cancels it when the file is null. */
    private static void choose(File file) {
        answer(d -> {
            JFileChooser chooser = find(d, JFileChooser.class, c -> true);
            if (file == null) {
                chooser.cancelSelection();
            }
            else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    /** Answers the next text dialog with the text and a bold Monospaced font of that size. */
    private static void enterText(String text, int size, String button) {
        answer(d -> {
            // The spinner's editor is also a JTextField, so it is excluded to reach the text
            // field.
            find(d, JTextField.class, t -> !(t.getParent() instanceof JSpinner.DefaultEditor)).setText(text);
            // The family box is told from the style box by item count, more than the style list's
            // three.
            find(d, JComboBox.class, c -> c.getItemCount() > 3).setSelectedItem("Monospaced");
            // Font.BOLD serves as the index because the style list follows the Font constants.
            find(d, JComboBox.class, c -> c.getItemCount() == 3).setSelectedIndex(Font.BOLD);
            find(d, JSpinner.class, s -> true).setValue(size);
            find(d, AbstractButton.class, b -> button.equals(b.getText())).doClick();
        });
    }

    @Test
    public void startShowsAnImageFrameOfTheDefaultSizeOnTheDesktop() throws Exception {
        start();
        assertTrue(frame.getParent() instanceof JDesktopPane);
        assertTrue(frame.isVisible());
        assertEquals(128, canvas.getImage().getWidth());
        assertEquals(64, canvas.getImage().getHeight());
        assertEquals("Ready", status());
        assertEquals(0, blackCount());
    }

    @Test
    public void zoomScalesTheCanvasAndTheMouse() throws Exception {
        start("32", "12");
        SwingUtilities.invokeAndWait(() -> find(frame, JSpinner.class, s -> true).setValue(6));
        // 32 x 12 at zoom 6.
        assertEquals(new java.awt.Dimension(192, 72), canvas.getPreferredSize());
        click("Free Draw");
        // Screen point (23, 17) divided by 6 gives pixel (3, 2); the + 5 keeps it inside the cell.
        SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 6 * 3 + 5, 6 * 2 + 5, 1, false, MouseEvent.BUTTON1)));
        assertTrue(black(3, 2));
        assertEquals(1, blackCount());
    }

    @Test
    public void freeDrawBlackensThePixelsUnderTheMouse() throws Exception {
        start("32", "12");
        // The press marks (1, 1), the drag marks (2, 1) and the release adds nothing for free
        // draw.
        drag("Free Draw", 1, 1, 2, 1);
        assertTrue(black(1, 1));
        assertTrue(black(2, 1));
        assertEquals(2, blackCount());
    }

    @Test
    public void lineIsOnlyPreviewedWhileDraggingAndDrawnOnRelease() throws Exception {
        start("32", "12");
        click("Draw Line");
        mouse(MouseEvent.MOUSE_PRESSED, 1, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, 6, 1);
        // During the drag only the preview exists, so no pixel is black yet.
        assertEquals(0, blackCount());
        mouse(MouseEvent.MOUSE_RELEASED, 6, 1);
        assertTrue(black(1, 1));
        assertTrue(black(6, 1));
        // A horizontal line from x 1 to x 6 inclusive covers 6 pixels.
        assertEquals(6, blackCount());
    }

    @Test
    public void rectDrawsTheOutlineSpanningBothPointsInEitherOrder() throws Exception {
        start("32", "12");
        // Released at the top-left corner: the outline spans x 2 to 5 and y 2 to 4, a 4 x 3 box
        // minus its 2 inner pixels, 10.
        drag("Rect", 5, 4, 2, 2);
        assertTrue(black(2, 2));
        assertTrue(black(5, 4));
        assertFalse(black(3, 3));
        assertEquals(10, blackCount());
    }

    @Test
    public void fillRectFillsTheRectangle() throws Exception {
        start("32", "12");
        drag("Fill Rect", 2, 2, 5, 4);
        assertTrue(black(3, 3));
        // The 3 x 2 fill plus the 4 x 3 outline cover the whole 12-pixel box.
        assertEquals(12, blackCount());
    }

    @Test
    public void circleIsCentredOnThePressPoint() throws Exception {
        start("32", "12");
        // Radius 3 around (10, 5): the four checked points lie on the circle, while the centre and
        // (14, 5) do not.
        drag("Circle", 10, 5, 13, 5);
        assertTrue(black(13, 5));
        assertTrue(black(7, 5));
        assertTrue(black(10, 2));
        assertTrue(black(10, 8));
        assertFalse(black(10, 5));
        assertFalse(black(14, 5));
    }

    @Test
    public void fillCircleFillsTheCircle() throws Exception {
        start("32", "12");
        drag("Fill Circle", 10, 5, 13, 5);
        assertTrue(black(10, 5));
        assertTrue(black(12, 4));
        assertFalse(black(14, 5));
    }

    @Test
    public void textIsDrawnInTheChosenFontAtTheClickedPoint() throws Exception {
        start("32", "12");
        // Queued before the click, which opens the dialog.
        enterText("Hi", 10, "OK");
        click("Text");
        mouse(MouseEvent.MOUSE_PRESSED, 1, 10);
        // A reference image drawn the same way: white, then black text with its baseline starting
        // at (1, 10); every pixel must match.
        BufferedImage expected = new BufferedImage(32, 12, BufferedImage.TYPE_BYTE_BINARY);
        Graphics g = expected.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 32, 12);
        g.setColor(Color.BLACK);
        g.setFont(new Font("Monospaced", Font.BOLD, 10));
        g.drawString("Hi", 1, 10);
        // Makes sure the font produced pixels, so the comparison is not between two blank images.
        assertTrue(blackCount() > 0);
        for (int y = 0; y < 12; y++) {
            for (int x = 0; x < 32; x++) {
                assertEquals(expected.getRGB(x, y), canvas.getImage().getRGB(x, y));
            }
        }
    }

    @Test
    public void clearWhitensEveryPixel() throws Exception {
        start("32", "12");
        // Fills every pixel of the 32 x 12 image first.
        drag("Fill Rect", 0, 0, 31, 11);
        click("Clear");
        assertEquals(0, blackCount());
    }

    @Test
    public void selectShowsThePositionOnTheStatusLine() throws Exception {
        start("32", "12");
        click("Select");
        mouse(MouseEvent.MOUSE_PRESSED, 5, 3);
        // The status is passed as the message so a failure shows it.
        assertTrue(status(), status().contains("X: 5 Y: 3"));
        assertEquals(0, blackCount());
    }

    @Test
    public void shiftsMoveTheImageAndLoseWhatLeavesIt() throws Exception {
        start("32", "12");
        // Press and release at (0, 0) leave a single pixel to track through the shifts.
        drag("Free Draw", 0, 0, 0, 0);
        click("Right Shift");
        assertTrue(black(1, 0));
        click("Down Shift");
        assertTrue(black(1, 1));
        click("Left Shift");
        assertTrue(black(0, 1));
        click("Up Shift");
        assertTrue(black(0, 0));
        assertEquals(1, blackCount());
        // The pixel in column 0 leaves the image and is not brought back.
        click("Left Shift");
        assertEquals(0, blackCount());
    }

    @Test
    public void saveWritesTheImageAsBmp() throws Exception {
        start("32", "12");
        drag("Free Draw", 3, 4, 3, 4);
        File chosen = new File(folder.getRoot(), "logo");
        choose(chosen);
        click("Save");
        // A name chosen without an extension is written with .bmp added.
        File written = new File(chosen.getPath() + ".bmp");
        assertEquals("File generated to " + written, status());
        BufferedImage read = ImageIO.read(written);
        assertEquals(32, read.getWidth());
        assertEquals(0, read.getRGB(3, 4) & 0xFFFFFF);
        assertEquals(0xFFFFFF, read.getRGB(4, 4) & 0xFFFFFF);
    }

    @Test
    public void openPastesTheFileAtTheSelectionClippedToTheCanvas() throws Exception {
        start("32", "12");
        drag("Free Draw", 0, 0, 0, 0);
        // A new TYPE_INT_RGB image has every pixel 0, so the square is all black.
        BufferedImage square = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        File file = folder.newFile("square.png");
        ImageIO.write(square, "png", file);
        click("Select");
        // The selected point becomes where the opened image is pasted.
        mouse(MouseEvent.MOUSE_PRESSED, 30, 10);
        choose(file);
        click("Open");
        assertEquals(32, canvas.getImage().getWidth());
        assertTrue(black(0, 0));
        assertTrue(black(30, 10));
        assertTrue(black(31, 11));
        assertFalse(black(29, 10));
        // Only the 2 x 2 corner of the square fits at (30, 10) to (31, 11), plus the dot at (0,
        // 0): 5.
        assertEquals(5, blackCount());
    }

    @Test
    public void fileDialogsListOnlyFoldersAndImageFiles() throws Exception {
        start("32", "12");
        for (String button : new String[] { "Save", "Open" }) {
            // An array lets the lambda hand the filters back to the test.
            FileFilter[][] filters = new FileFilter[1][];
            answer(d -> {
                JFileChooser chooser = find(d, JFileChooser.class, c -> true);
                filters[0] = chooser.getChoosableFileFilters();
                chooser.cancelSelection();
            });
            click(button);
            // Only the image filter is offered, with no accept-all entry.
            assertEquals(1, filters[0].length);
            FileFilter filter = filters[0][0];
            assertTrue(filter.accept(folder.getRoot()));
            for (String name : new String[] { "a.bmp", "b.PNG", "c.jpg", "d.Jpeg", "e.gif" }) {
                assertTrue(name, filter.accept(new File(name)));
            }
            // A text file, no extension, a double extension and a near miss must all be hidden.
            for (String name : new String[] { "a.txt", "png", "b.png.txt", "c.pn" }) {
                assertFalse(name, filter.accept(new File(name)));
            }
        }
    }

    @Test
    public void undoAndRedoAreNotSupportedAndLeaveTheImage() throws Exception {
        start("32", "12");
        drag("Free Draw", 2, 2, 2, 2);
        click("Undo");
        // The button only reports on the status line; the image keeps its pixel.
        assertEquals("Not Supported yet", status());
        assertTrue(black(2, 2));
        click("Redo");
        assertEquals("Not Supported yet", status());
        assertTrue(black(2, 2));
        assertEquals(1, blackCount());
    }

    @Test
    public void exportWritesHexBytesInPageLayout() throws Exception {
        start("32", "12");
        drag("Free Draw", 0, 0, 0, 0);
        // Free draw is still active, so these presses mark (1, 9) and (31, 11).
        mouse(MouseEvent.MOUSE_PRESSED, 1, 9);
        mouse(MouseEvent.MOUSE_PRESSED, 31, 11);
        File file = new File(folder.getRoot(), "image.txt");
        choose(file);
        click("Export To File");
        assertEquals("File exported to " + file, status());
        List<String> lines = Files.readAllLines(file.toPath());
        // 12 rows give bands starting at rows 0 and 8, one line each.
        assertEquals(2, lines.size());
        String[] band0 = lines.get(0).split(", ");
        String[] band1 = lines.get(1).split(", ");
        assertEquals(32, band0.length);
        // (0, 0) is row 0 of band 0, bit 0, so 0x01.
        assertEquals("0x01", band0[0]);
        assertEquals("0x00", band0[1]);
        assertEquals("0x00", band1[0]);
        // (1, 9) is row 1 of the band at 8, bit 1, so 0x02; (31, 11) is row 3, so 0x08.
        assertEquals("0x02", band1[1]);
        assertEquals("0x08", band1[31]);
    }

    @Test
    public void cancelledOrFailedDialogsChangeNothing() throws Exception {
        start("32", "12");
        choose(null);
        click("Save");
        assertEquals("File could not generated !", status());
        choose(null);
        click("Export To File");
        assertEquals("File could not exported !", status());
        // The parent folder does not exist, so writing fails and the status reports it.
        choose(new File(folder.getRoot(), "missing/image.txt"));
        click("Export To File");
        assertEquals("File could not exported !", status());
        // An OK earlier must not make a later Cancel count: no tool stays active.
        enterText("Hi", 10, "OK");
        click("Text");
        enterText("Hi", 10, "Cancel");
        click("Text");
        // After the cancelled dialog this press draws nothing.
        mouse(MouseEvent.MOUSE_PRESSED, 1, 10);
        assertEquals(0, blackCount());
    }
}
