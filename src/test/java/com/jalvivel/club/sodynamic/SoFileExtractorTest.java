/*
 * Writes small gzipped tar archives into a JUnit TemporaryFolder and runs
 * SoFileExtractor.extractSoFile on them. Each test checks the boolean result and what ended up at
 * the target path.
 */
package com.jalvivel.club.sodynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

/** The downloaded .so archive unpacked before it is loaded. */
@RunWith(RobolectricTestRunner.class)
public class SoFileExtractorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads namesAndContents in pairs, entry name then text. An odd count throws
     * ArrayIndexOutOfBoundsException at namesAndContents[i + 1]. Every archive begins with a lib/
     * directory entry, so the extractor has to step past directories.
     */
    private File archive(String... namesAndContents) throws IOException {
        File file = folder.newFile();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            tar.putArchiveEntry(new TarArchiveEntry("lib/"));
            tar.closeArchiveEntry();
            for (int i = 0; i < namesAndContents.length; i += 2) {
                byte[] content = namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8);
                TarArchiveEntry entry = new TarArchiveEntry(namesAndContents[i]);
                entry.setSize(content.length);
                tar.putArchiveEntry(entry);
                tar.write(content);
                tar.closeArchiveEntry();
            }
        }
        return file;
    }

    @Test
    public void firstSoOfTheArchiveIsWrittenToTheTarget() throws IOException {
        // The readme comes first and is skipped. lib/libcard.SO has an upper-case suffix yet is
        // the one expected, so the suffix match ignores case, and the later lib/libother.so is
        // left out.
        File input = archive("lib/readme.txt", "text", "lib/libcard.SO", "first", "lib/libother.so", "second");
        // The jniLibs folder does not exist yet, so the extractor creates the target's parent
        // before writing.
        File target = new File(folder.getRoot(), "jniLibs/libcard.so");

        assertTrue(SoFileExtractor.extractSoFile(input.getPath(), target.getPath()));
        assertArrayEquals("first".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void archiveWithoutSoOrMissingInputGivesFalse() throws IOException {
        File target = new File(folder.getRoot(), "libnone.so");

        assertFalse(SoFileExtractor.extractSoFile(archive("lib/readme.txt", "text").getPath(), target.getPath()));
        // A failed extraction must leave no file at the target.
        assertFalse(target.exists());
        // An input path with no file behind it also yields false, not an exception.
        assertFalse(SoFileExtractor.extractSoFile(new File(folder.getRoot(), "absent.tar.gz").getPath(), target.getPath()));
    }
}
