package glcd.export;

import glcd.image.ImageFrame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

/**
 * Writes an image to a text file as hex bytes in the page layout of graphic LCDs: for each band
 * of 8 rows from the top, one byte a column from the left, whose bit n is 1 when the pixel in
 * row n of the band is dark. Rows past the bottom of the image count as 0. The bytes are written
 * as 0x3C, separated by commas, one band a line.
 */
public class ExportHexToFile {
    private ImageFrame rootFrame;
    private JFileChooser fileRecorder;

    public ExportHexToFile(ImageFrame frame) {
        rootFrame = frame;
        fileRecorder = new JFileChooser();
    }

    public void export(BufferedImage image) {
        int returnVal = fileRecorder.showSaveDialog(rootFrame);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            rootFrame.setStatusLabel("File could not exported !");
            return;
        }
        File exportFile = fileRecorder.getSelectedFile();
        StringBuilder hex = new StringBuilder();
        for (int band = 0; band < image.getHeight(); band += 8) {
            for (int x = 0; x < image.getWidth(); x++) {
                int value = 0;
                for (int bit = 0; bit < 8 && band + bit < image.getHeight(); bit++) {
                    int rgb = image.getRGB(x, band + bit);
                    int brightness = ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3;
                    if (brightness < 128) {
                        value |= 1 << bit;
                    }
                }
                hex.append(x == 0 ? "" : ", ").append(String.format("0x%02X", value));
            }
            hex.append(System.lineSeparator());
        }
        try (FileWriter writer = new FileWriter(exportFile)) {
            writer.write(hex.toString());
            rootFrame.setStatusLabel("File exported to " + exportFile);
        } catch (IOException ex) {
            Logger.getLogger(ExportHexToFile.class.getName()).log(Level.SEVERE, null, ex);
            rootFrame.setStatusLabel("File could not exported !");
        }
    }
}
