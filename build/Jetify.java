/*
 * Rewrites every class in a jar so that the internal names given on the command line become their
 * new ones, and copies other entries byte for byte. Each class is read, passed through ASM's
 * ClassRemapper with a SimpleRemapper over the name map, and written again. The new jar is built
 * beside the old one and then moved over it.
 */
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Rewrites a jar in place as Jetifier would: java Jetify.java JAR old/Name=new/Name ... (internal names). */
public class Jetify {
  public static void main(String[] args) throws Exception {
    Map<String, String> names = new HashMap<>();
    for (int i = 1; i < args.length; i++) {
      String[] pair = args[i].split("=");
      names.put(pair[0], pair[1]);
    }
    Remapper remapper = new SimpleRemapper(Opcodes.ASM9, names);
    Path jar = Paths.get(args[0]), tmp = Paths.get(args[0] + ".tmp");
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
        ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] b = in.readAllBytes();
        if (e.getName().endsWith(".class")) {
          // Flags 0 keep the class's own max stack and frames, which renaming does not change.
          ClassWriter w = new ClassWriter(0);
          new ClassReader(b).accept(new ClassRemapper(w, remapper), 0);
          b = w.toByteArray();
        }
        out.putNextEntry(new ZipEntry(e.getName()));
        out.write(b);
      }
    }
    // The move runs only after both streams are closed, so the original jar stays in place until
    // the whole copy is written.
    Files.move(tmp, jar, StandardCopyOption.REPLACE_EXISTING);
  }
}
