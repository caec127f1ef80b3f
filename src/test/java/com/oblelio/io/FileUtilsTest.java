/*
 * Tests FileUtils.copy on real files in a JUnit TemporaryFolder. The File, path and Uri forms are
 * each expected to copy a short byte array intact. A source that cannot be opened, or a target
 * that cannot be created, is expected to give false.
 */
package com.oblelio.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.MediaStore;

import com.oblelio.FakeMediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final byte[] bytes = {1, 2, 3, 42, 0, 7};

	@Test
	public void copiesFilesPathsAndMediaUris() throws Exception {
		File src = folder.newFile("src.png");
		Files.write(src.toPath(), bytes);

		File byFile = new File(folder.getRoot(), "byFile");
		assertTrue(FileUtils.copy(src, byFile));
		assertArrayEquals(bytes, Files.readAllBytes(byFile.toPath()));

		File byPath = new File(folder.getRoot(), "byPath");
		assertTrue(FileUtils.copy(src.getPath(), byPath.getPath()));
		assertArrayEquals(bytes, Files.readAllBytes(byPath.toPath()));

		// The content Uri for id 5 names the source path in the fake store, so the Uri copy is
		// expected to find the bytes through that row.
		Uri content = FakeMediaStore.install().add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5, src.getPath());
		File byUri = new File(folder.getRoot(), "byUri");
		assertTrue(FileUtils.copy(RuntimeEnvironment.getApplication(), content, Uri.fromFile(byUri)));
		assertArrayEquals(bytes, Files.readAllBytes(byUri.toPath()));
	}

	@Test
	public void aFileThatCannotBeOpenedGivesFalse() throws Exception {
		File missing = new File(folder.getRoot(), "missing");
		// The source file does not exist, so it cannot be opened.
		assertFalse(FileUtils.copy(missing, new File(folder.getRoot(), "out")));
		File src = folder.newFile("src");
		// The target's parent directories do not exist, and the test expects copy to give false
		// without creating them.
		assertFalse(FileUtils.copy(src, new File(folder.getRoot(), "no/such/dir/out")));
	}
}
