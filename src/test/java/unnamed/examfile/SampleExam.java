/*
 * Builds the sample exam by drawing three PNG diagrams and feeding them to PlainExamFile in two
 * variants. Exam A is one plain item of three choice questions, one select-and-place question and
 * one point-and-shoot question. Exam B is one testlet item of two choice questions. main writes
 * the bytes to a path relative to the working directory, replacing any file already there.
 */
package unnamed.examfile;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/**
 * Writes the bundled sample, src/main/assets/Sample Exam.ete, in the plain format (the one that
 * needs no licence key). Run from the repository root after the test classes are built:
 * java -Djava.awt.headless=true -cp target/test-classes unnamed.examfile.SampleExam
 */
public final class SampleExam {

    private SampleExam() {
    }

    public static void main(String[] args) throws IOException {
        Files.write(Paths.get("src/main/assets/Sample Exam.ete"), build());
    }

    public static byte[] build() throws IOException {
        // These boxes match the four places of the select-and-place question below, so each drawn
        // box lies where its place is. The items with right 0 are captions above the two target
        // boxes.
        byte[] devices = image(440, 200,
                new Object[]{"Router", 20, 30, 140, 70}, new Object[]{"Switch", 20, 110, 140, 150},
                new Object[]{"Joins different networks", 240, 15, 0, 0}, new Object[]{"", 240, 30, 400, 70},
                new Object[]{"Joins devices of one network", 240, 95, 0, 0}, new Object[]{"", 240, 110, 400, 150});
        // The Power box, 200,140 to 360,190, is the same rectangle passed to the point-and-shoot
        // question.
        byte[] board = image(400, 220,
                new Object[]{"CPU", 40, 40, 160, 120}, new Object[]{"RAM", 200, 40, 360, 80},
                new Object[]{"Power", 200, 140, 360, 190}, new Object[]{"Disk ports", 40, 150, 160, 190});
        byte[] office = image(420, 120,
                new Object[]{"Internet", 10, 40, 100, 80}, new Object[]{"Router", 120, 40, 200, 80},
                new Object[]{"Switch", 220, 40, 300, 80}, new Object[]{"12 PCs", 320, 40, 410, 80});
        // Section ids 1 and 2 are the ones named by each question's second argument. Each question
        // type goes with its body: 0 with one correct letter, 1 with two letters, 2 with
        // selectAndPlace and 3 with pointAndShoot. Among the places, the two sources carry -1 and
        // the two targets carry object indices 0 and 1. Kind 0 goes in the header, while major 2
        // and minor 1 go in the prefix.
        return new PlainExamFile()
                .about("SAMPLE-101", "A short sample exam on computer and network basics. Try each question type and the test modes.")
                .section(1, "Networks").section(2, "Hardware")
                .variant("Exam A").item(null)
                .question(0, 1, new ExamBytes().choice("Which device forwards packets between different networks?", "A",
                        "A router joins networks and forwards each packet by its IP address.",
                        "Router", "Switch", "Hub", "Repeater"))
                .question(1, 2, new ExamBytes().choice("Which two of these store data? (Choose two.)", "AC",
                        "Hard disk drives and solid-state drives keep data when the power is off.",
                        "Hard disk drive", "Graphics card", "Solid-state drive", "Power supply"))
                .question(0, 2, new ExamBytes().choice("What does RAM stand for?", "B",
                        "RAM is Random Access Memory, the working memory of a computer.",
                        "Read Among Modules", "Random Access Memory", "Rapid Array Mode", "Remote Access Manager"))
                .question(2, 1, new ExamBytes().selectAndPlace("Drag each device to what it does.",
                        "A router joins networks; a switch joins the devices of one network.", 0, devices,
                        new int[]{1, 0, 20, 30, 140, 70, -1}, new int[]{1, 0, 20, 110, 140, 150, -1},
                        new int[]{2, 0, 240, 30, 400, 70, 0}, new int[]{2, 0, 240, 110, 400, 150, 1}))
                .question(3, 2, new ExamBytes().pointAndShoot("Click the power connector on the board.",
                        "The power supply plugs into the power connector.", new int[]{200, 140, 360, 190}, "Board", board))
                .variant("Exam B").item(new ExamBytes().testlet("Case Study: A Small Office",
                        "A small office of twelve people shares one Internet line.", "Background",
                        "Twelve PCs plug into one switch. The switch plugs into a router, and the router into the Internet line.",
                        "Network diagram", office))
                .question(0, 1, new ExamBytes().choice("Which device connects the office to the Internet?", "A",
                        "The router sits between the office network and the Internet.", "Router", "Switch", "Printer"))
                .question(1, 1, new ExamBytes().choice("Which two devices do the office PCs go through to reach the Internet? (Choose two.)", "AB",
                        "Each PC plugs into the switch, and the switch hands Internet traffic to the router.",
                        "Switch", "Router", "Printer", "Monitor"))
                .build("Sample Exam", 0, 2, 1);
    }

    /**
     * A white PNG with a labelled box per item {label, left, top, right, bottom}; an item without a
     * box (right 0) is a line of text at its left, top.
     */
    private static byte[] image(int width, int height, Object[]... items) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        for (Object[] item : items) {
            // Each item must hold Integers at positions 1 to 4; any other type throws
            // ClassCastException.
            int left = (Integer) item[1], top = (Integer) item[2], right = (Integer) item[3], bottom = (Integer) item[4];
            if (right == 0) {
                // drawString takes y as the baseline, so a caption sits just above its top value,
                // as at y 15 over the box that starts at 30.
                g.drawString((String) item[0], left, top);
            } else {
                // drawRect's outline spans width + 1 pixels, so right - left - 1 keeps it within
                // left to right - 1: for 20 to 140 the width is 119 and the outline covers x 20 to
                // 139.
                g.drawRect(left, top, right - left - 1, bottom - top - 1);
                // The label starts 8 pixels in, with its baseline 5 below the box's middle: for
                // top 30 and bottom 70 that is y 55.
                g.drawString((String) item[0], left + 8, (top + bottom) / 2 + 5);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
