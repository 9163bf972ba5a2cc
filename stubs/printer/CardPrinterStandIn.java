// Stand-in for the Zebra card printer (a device): a plain program that listens on 127.0.0.1 and
// speaks the line protocol of the Zebra SDK stand-in (stubs/com/zebra/sdk/common/card/printer/
// ZebraCardPrinter): DISCOVER -> MODEL <name>; SETTING card.source -> VALUE Feeder; PRINT with its
// images -> JOB <id>, storing each image as job<id>-<side>-<printType>.bmp in the folder;
// STATUS <id> -> STATUS done_ok yes. Start it with
//   java stubs/printer/CardPrinterStandIn.java [port=9100] [folder=printed-cards] [model]
package printer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardPrinterStandIn {

    private final ServerSocket serverSocket;
    private final File folder;
    private final String model;
    private final Map<Integer, String> jobs = new ConcurrentHashMap<>();
    private int lastJobId;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        File folder = new File(args.length > 1 ? args[1] : "printed-cards");
        String model = args.length > 2 ? args[2] : "ZXP Series 3";
        CardPrinterStandIn printer = new CardPrinterStandIn(port, folder, model);
        System.out.println("Card printer " + model + " on 127.0.0.1:" + printer.getPort() + ", cards go to " + folder.getAbsolutePath());
        printer.run();
    }

    public CardPrinterStandIn(int port, File folder, String model) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.folder = folder;
        this.model = model;
        folder.mkdirs();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }).start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                String[] words = line.split(" ");
                String answer;
                if (words[0].equals("DISCOVER")) {
                    answer = "MODEL " + model;
                } else if (words[0].equals("SETTING") && words[1].equals("card.source")) {
                    answer = "VALUE Feeder";
                } else if (words[0].equals("PRINT")) {
                    answer = "JOB " + print(in, Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                } else if (words[0].equals("STATUS") && jobs.containsKey(Integer.parseInt(words[1]))) {
                    answer = "STATUS " + jobs.get(Integer.parseInt(words[1])) + " yes";
                } else {
                    answer = "ERROR unknown request " + line;
                }
                out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int print(DataInputStream in, int copies, int images) throws IOException {
        int jobId;
        synchronized (this) {
            jobId = ++lastJobId;
        }
        // Each image is written to one file whatever copies says, and copies only reaches the log
        // line below. A real printer would print that many cards.
        for (int i = 0; i < images; i++) {
            // IMAGE <side> <printType> <length>
            String[] words = readLine(in).split(" ");
            byte[] image = new byte[Integer.parseInt(words[3])];
            in.readFully(image);
            try (FileOutputStream file = new FileOutputStream(new File(folder, "job" + jobId + "-" + words[1] + "-" + words[2] + ".bmp"))) {
                file.write(image);
            }
        }
        // A job is marked done_ok as soon as its image bytes are written, so STATUS answers
        // done_ok once PRINT has answered. A real card printer instead reports the job as in
        // progress while its cards are printed.
        jobs.put(jobId, "done_ok");
        System.out.println("Job " + jobId + ": " + copies + " copies of " + images + " card image(s) stored in " + folder.getAbsolutePath());
        return jobId;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                return null;
            }
            line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
