/*
 * Keeps a one-bit image and edits it from mouse events. A press records the start pixel, drags
 * either blacken pixels (free draw) or replace a preview shape, and a release draws the final
 * shape into the image. The preview lives only in a field and is painted over the image on each
 * repaint, so it changes no pixel before release. Tool, zoom, text, font and the owning frame are
 * set from outside, and the shift methods and clear rewrite the image in place.
 */
package glcd.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

/**
 * The canvas of an ImageFrame. It holds the edited image, white pixels meaning off, and draws it
 * scaled by the zoom with the preview shape of the active tool over it. The tool codes are the
 * ones ImageFrame passes: 1 none, 2 free draw, 3 line, 4 rect, 5 filled rect, 6 circle, 7 filled
 * circle, 8 text, 9 selection. Mouse positions are divided by the zoom to give image pixels.
 */
public class ImageFrameComponent extends javax.swing.JPanel {
    /**
     * One bit a pixel, so every colour drawn on it lands as black or white.
     */
    private BufferedImage image;
    private ImageFrame rootFrame;
    private Shape preView;
    private String activeText;
    private Font fontType;
    /**
     * Screen pixels per image pixel; mouse coordinates are divided by it with integer division, so
     * at 4 a press at x 14 lands on pixel 3.
     */
    private int zoom = 4;
    private int tool = 1;
    /**
     * Image pixel of the last press; makeShape measures every preview and final shape from it.
     */
    private int startX;
    private int startY;
    /**
     * Last point picked with tool 9, read back through getSelectionX and getSelectionY.
     */
    private int selectionX;
    private int selectionY;

    public ImageFrameComponent(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
        // A new binary image starts all black (index 0), so it is whitened before first use.
        clear();
        initComponents();
    }

    private void initComponents() {
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                formMouseReleased(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
    }

    public void setRootFrame(ImageFrame rootFrame) {
        this.rootFrame = rootFrame;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        // revalidate makes the layout ask getPreferredSize again, which grows with the zoom.
        revalidate();
    }

    public void setTool(int tool) {
        this.tool = tool;
    }

    public void setPreView(Shape preView) {
        this.preView = preView;
        // Repainting at once shows the new preview, or its removal when null.
        repaint();
    }

    public void setActiveText(String activeText) {
        this.activeText = activeText;
    }

    public void setFontType(Font fontType) {
        this.fontType = fontType;
    }

    public BufferedImage getImage() {
        return image;
    }

    public void setImage(BufferedImage image) {
        this.image = image;
        repaint();
    }

    public int getSelectionX() {
        return selectionX;
    }

    public int getSelectionY() {
        return selectionY;
    }

    public Dimension getPreferredSize() {
        // For example 32 x 12 at zoom 6 gives 192 x 72.
        return new Dimension(image.getWidth() * zoom, image.getHeight() * zoom);
    }

    public void clear() {
        Graphics g = image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        repaint();
    }

    public void leftShift() {
        shift(-1, 0);
    }

    public void rightShift() {
        shift(1, 0);
    }

    public void upShift() {
        shift(0, -1);
    }

    public void downShift() {
        shift(0, 1);
    }

    /** Moves the whole image by (dx, dy); what leaves is lost, what comes in is white. */
    private void shift(int dx, int dy) {
        // The copy must be taken before clear(), which whitens the very image that is its source;
        // copyData keeps the same binary colour model.
        BufferedImage copy = new BufferedImage(image.getColorModel(), image.copyData(null), image.isAlphaPremultiplied(), null);
        clear();
        Graphics g = image.getGraphics();
        // Drawing at the offset drops what falls outside and leaves the uncovered edge white:
        // after shift(1, 0) a pixel at (0, 0) sits at (1, 0) and column 0 is white.
        g.drawImage(copy, dx, dy, null);
        g.dispose();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Scaling a copy keeps the zoom out of the caller's Graphics; image and preview are both
        // drawn in image pixels and magnified together.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale(zoom, zoom);
        g2.drawImage(image, 0, 0, null);
        if (preView != null) {
            drawShape(g2, preView);
        }
        g2.dispose();
    }

    /** Draws the shape in black, filled for the filled tools (5 and 7). */
    private void drawShape(Graphics2D g, Shape shape) {
        g.setColor(Color.BLACK);
        if (tool == 5 || tool == 7) {
            // Filling and then drawing the outline makes a filled rect cover the outline too: from
            // (2, 2) to (5, 4) the fill covers 3 x 2 pixels and the outline a 4 x 3 box, 12 in
            // all.
            g.fill(shape);
        }
        g.draw(shape);
    }

    /** The shape of tools 3 to 7 from the press point to (x, y), in image pixels. */
    private Shape makeShape(int x, int y) {
        if (tool == 3) {
            return new Line2D.Float(startX, startY, x, y);
        }
        if (tool == 4 || tool == 5) {
            // min and abs let the drag go either way: press (5, 4) and release (2, 2) give x 2, y
            // 2, width 3, height 2.
            return new Rectangle(Math.min(startX, x), Math.min(startY, y), Math.abs(x - startX), Math.abs(y - startY));
        }
        // Tools 6 and 7 get a circle centred on the press point with the drag distance as radius:
        // press (10, 5) and point (13, 5) give r 3 and a 6 x 6 box from (7, 2).
        double r = Math.hypot(x - startX, y - startY);
        return new Ellipse2D.Double(startX - r, startY - r, 2 * r, 2 * r);
    }

    private void formMousePressed(java.awt.event.MouseEvent evt) {
        startX = evt.getX() / zoom;
        startY = evt.getY() / zoom;
        if (tool == 2) {
            // Free draw also marks the pressed pixel, so a click without a drag leaves a dot.
            formMouseDragged(evt);
        }
        else if (tool == 8) {
            Graphics g = image.getGraphics();
            g.setColor(Color.BLACK);
            g.setFont(fontType);
            // The press point is the left end of the text baseline; setActiveText and setFontType
            // must have been called first.
            g.drawString(activeText, startX, startY);
            g.dispose();
            repaint();
        }
        else if (tool == 9) {
            selectionX = startX;
            selectionY = startY;
            // setRootFrame must have been called before any selection press.
            rootFrame.setStatusLabel("Selected position X: " + selectionX + " Y: " + selectionY);
        }
    }

    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        int x = evt.getX() / zoom;
        int y = evt.getY() / zoom;
        if (tool == 2) {
            Graphics2D g = image.createGraphics();
            g.setColor(Color.BLACK);
            // One pixel for each drag event, the one under the mouse.
            g.fillRect(x, y, 1, 1);
            g.dispose();
            repaint();
        }
        else if (tool >= 3 && tool <= 7) {
            // Shape tools only preview while dragging; the image is untouched until release.
            setPreView(makeShape(x, y));
        }
    }

    private void formMouseReleased(java.awt.event.MouseEvent evt) {
        if (tool >= 3 && tool <= 7) {
            Graphics2D g = image.createGraphics();
            // The shape is rebuilt from the release point, so it follows the last mouse position
            // even if no drag event came there.
            drawShape(g, makeShape(evt.getX() / zoom, evt.getY() / zoom));
            g.dispose();
            // Clearing the preview also repaints, which shows the committed shape.
            setPreView(null);
        }
    }
}
