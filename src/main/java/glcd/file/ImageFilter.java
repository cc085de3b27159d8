package glcd.file;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * File chooser filter that shows folders and the image files ImageIO reads: bmp, png, jpg, jpeg
 * and gif, in any case.
 */
public class ImageFilter extends javax.swing.filechooser.FileFilter {
    private static final List<String> EXTENSIONS = Arrays.asList("bmp", "png", "jpg", "jpeg", "gif");

    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        int dot = name.lastIndexOf('.');
        return f.isDirectory() || (dot >= 0 && EXTENSIONS.contains(name.substring(dot + 1)));
    }

    public String getDescription() {
        return "Images (*.bmp, *.png, *.jpg, *.jpeg, *.gif)";
    }
}
