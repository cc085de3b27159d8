package glcd;

import glcd.image.ImageFrame;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;

/**
 * Starts the editor: a main window whose desktop holds one ImageFrame of the width and height
 * given on the command line, 128 x 64 when none are given.
 */
public class Main {

    public static void main(final String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                int width = args.length >= 2 ? Integer.parseInt(args[0]) : 128;
                int height = args.length >= 2 ? Integer.parseInt(args[1]) : 64;
                JFrame frame = new JFrame("GLCD Image Editor");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                JDesktopPane desktop = new JDesktopPane();
                frame.setContentPane(desktop);
                ImageFrame imageFrame = new ImageFrame(width, height, frame);
                desktop.add(imageFrame);
                imageFrame.setVisible(true);
                frame.setSize(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
                frame.setVisible(true);
            }
        });
    }
}
