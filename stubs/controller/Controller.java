// Stand-in for the LED controller, a device that can't be had here. It answers the app's UDP
// requests and takes its TCP uploads on port 4626, as PROTOCOL.md designs them: its files are the
// .dat files of a folder, its settings are kept in memory, and it prints one line per request.
// Usage: java stubs/controller/Controller.java ADDRESS FOLDER SSID AP

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Controller {
    static final int PORT = 4626, VERSION = 12, MODE = 1, MAX_FILES = 100;
    static final Charset GBK = Charset.forName("GBK");
    static File folder;
    static final List<String> files = new ArrayList<>();
    static String ssid, password = "", ap, apPassword = "";
    static String[] first;
    static int mode = MODE, speed, bright, single;
    static boolean prepared;
    static byte[] frame = new byte[0];
    static DatagramSocket socket;

    public static void main(String[] args) throws Exception {
        InetAddress address = InetAddress.getByName(args[0]);
        folder = new File(args[1]);
        ssid = args[2];
        ap = args[3];
        first = new String[] {ssid, password, ap, apPassword};
        String[] names = folder.list((dir, name) -> name.endsWith(".dat"));
        Arrays.sort(names);
        for (String name : names)
            files.add(name.substring(0, name.length() - 4));
        socket = udp(new InetSocketAddress(address, PORT));
        DatagramSocket broadcast = udp(new InetSocketAddress(PORT));
        ServerSocket tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(address, PORT));
        log("stand-in for the LED controller at " + args[0] + ", files " + files);
        new Thread(() -> listen(broadcast)).start();
        new Thread(() -> listen(socket)).start();
        while (true) {
            try (Socket s = tcp.accept()) {
                upload(s);
            } catch (IOException e) {
                log("upload ended: " + e);
            }
        }
    }

    static DatagramSocket udp(InetSocketAddress at) throws IOException {
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.bind(at);
        return s;
    }

    static void log(String line) {
        System.out.println(line);
    }

    static void listen(DatagramSocket s) {
        byte[] buf = new byte[2048];
        while (true) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                s.receive(p);
                handle(Arrays.copyOf(p.getData(), p.getLength()), p);
            } catch (IOException e) {
                log("receive failed: " + e);
            }
        }
    }

    // A request: 0xFB, its number, a sequence byte, then its body.
    static synchronized void handle(byte[] b, DatagramPacket from) throws IOException {
        if (b.length < 3 || (b[0] & 0xff) != 0xFB)
            return;
        int cmd = b[1] & 0xff, arg = b.length > 3 ? b[3] & 0xff : 0;
        switch (cmd) {
            case 0xC0: {
                ByteArrayOutputStream r = new ByteArrayOutputStream();
                r.write(new byte[] {(byte) 0xFC, (byte) 0xC0, b[2], VERSION & 0xff, VERSION >> 8,
                        (byte) mode, (byte) files.size()});
                r.write(field(ssid.getBytes(StandardCharsets.UTF_8), 32));
                r.write(field(ap.getBytes(StandardCharsets.UTF_8), 32));
                for (String name : files)
                    r.write(field(name.getBytes(GBK), 8));
                socket.send(new DatagramPacket(r.toByteArray(), r.size(), from.getSocketAddress()));
                log("status " + files.size() + " files");
                break;
            }
            case 0xC1:
                speed = arg;
                bright = b[4] & 0xff;
                single = b[5] & 0xff;
                log("speed " + speed + " bright " + bright + " single " + single);
                break;
            case 0xC2:
                log("play " + arg + (arg < files.size() ? " " + files.get(arg) : ""));
                break;
            case 0xC3:
                if (arg < files.size()) {
                    String name = files.remove(arg);
                    new File(folder, name + ".dat").delete();
                    log("delete " + arg + " " + name);
                }
                break;
            case 0xC4:
                if (arg == 0xE4) {
                    ssid = first[0];
                    password = first[1];
                    ap = first[2];
                    apPassword = first[3];
                    mode = MODE;
                    log("command e4 factory reset: ssid " + ssid + " ap " + ap + " mode " + mode);
                } else {
                    log("command " + Integer.toHexString(arg));
                }
                break;
            case 0xC5:
                mode = arg;
                ssid = text(b, 4, ssid);
                password = text(b, 4 + 32, password);
                ap = text(b, 4 + 64, ap);
                apPassword = text(b, 4 + 96, apPassword);
                log("wifi mode " + mode + " ssid " + ssid + " password " + password + " ap " + ap
                        + " ap password " + apPassword);
                break;
            case 0xC6: {
                int total = arg | (b[4] & 0xff) << 8, offset = (b[5] & 0xff) | (b[6] & 0xff) << 8;
                if (frame.length != total)
                    frame = new byte[total];
                int len = Math.min(b.length - 7, total - offset);
                System.arraycopy(b, 7, frame, offset, len);
                if (offset + len >= total) {
                    StringBuilder line = new StringBuilder("frame " + total);
                    for (int i = 0; i + 2 < total; i += 3)
                        if (frame[i] != 0 || frame[i + 1] != 0 || frame[i + 2] != 0)
                            line.append(String.format(" %d:%02x%02x%02x", i / 3, frame[i], frame[i + 1], frame[i + 2]));
                    log(line.toString());
                }
                break;
            }
            case 0xC9:
                prepared = true;
                log("prepare");
                break;
            default:
                log("unknown request " + Integer.toHexString(cmd));
        }
    }

    static byte[] field(byte[] s, int len) {
        return Arrays.copyOf(s, len);
    }

    // A NUL-padded field of 32 bytes; one that is all zero keeps the old value.
    static String text(byte[] b, int at, String old) {
        int end = at;
        while (end < at + 32 && end < b.length && b[end] != 0)
            end++;
        return end == at ? old : new String(b, at, end - at, StandardCharsets.UTF_8);
    }

    static int int32(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    // Packet 199: 0xFB 0xC7 session 0, file length (4), name (8); answered 0 ready, 1 busy, 2 refused.
    // Packet 200: 0xFB 0xC8, index (4), 1024 bytes; answered with its four index bytes.
    static void upload(Socket s) throws IOException {
        s.setSoTimeout(10000);
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        byte[] head = new byte[16];
        int code;
        do {
            in.readFully(head);
            synchronized (Controller.class) {
                code = files.size() >= MAX_FILES ? 2 : prepared ? 0 : 1;
                if (code == 0)
                    prepared = false;
            }
            out.write(new byte[] {(byte) 0xFC, (byte) 0xC7, (byte) code});
        } while (code == 1);
        if (code == 2) {
            log("upload refused: " + MAX_FILES + " files");
            return;
        }
        int len = int32(head, 4), nameLen = 0;
        while (nameLen < 8 && head[8 + nameLen] != 0)
            nameLen++;
        String name = new String(head, 8, nameLen, GBK);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] pack = new byte[6 + 1024];
        while (data.size() < len) {
            in.readFully(pack);
            if (int32(pack, 2) == data.size() / 1024)
                data.write(pack, 6, Math.min(1024, len - data.size()));
            out.write(new byte[] {(byte) 0xFC, (byte) 0xC8, pack[2], pack[3], pack[4], pack[5], 0});
        }
        Files.write(new File(folder, name + ".dat").toPath(), data.toByteArray());
        synchronized (Controller.class) {
            files.add(name);
        }
        log("upload " + name + " " + len + " bytes");
    }
}
