package com.galrevan.ui.Transfer.picture;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;
import com.galrevan.R;
import com.galrevan.ui.MediaManager.MediaFixture;
import com.galrevan.ui.Transfer.ResourceSelectActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicFolderActivityTest {

	/** "Unselect all" inside one folder's grid leaves the other folders' selection alone. */
	@Test
	public void unselectAllInAGridKeepsOtherFoldersChecked() throws Exception {
		MediaFixture.phone();
		String sea = MediaFixture.picture("Pictures/Trip", "sea.png", Color.BLUE);
		MediaFixture.picture("Pictures/Trip", "hill.png", Color.YELLOW);
		String map = MediaFixture.picture("Download", "map.png", Color.GRAY);
		ResourceSelectActivity a = Robolectric.buildActivity(ResourceSelectActivity.class).setup().visible().get();
		MediaFixture.settle();
		a.findViewById(R.id.picture).performClick();
		MediaFixture.settle();
		ListView list = (ListView) MediaFixture.inPage((ViewGroup) a.findViewById(R.id.pager_resouse_select), R.id.picFolderList);
		PicFolderActivity folders = (PicFolderActivity) list.getContext();
		int trip = folders.folderPathList.indexOf(new File(sea).getParent());
		int download = folders.folderPathList.indexOf(new File(map).getParent());

		list.getAdapter().getView(trip, null, list).findViewById(R.id.picfolder_item_layout).performClick();
		MediaFixture.settle();
		assertEquals(1, folders.picFolderAdapter.getCheckedStatus(trip));

		// in the Download folder's grid: choose its one picture, then "unselect all"
		list.performItemClick(null, download, download);
		MediaFixture.settle();
		folders.picGridView.performItemClick(null, 1, 1);
		MediaFixture.settle();
		assertEquals(1, folders.picFolderAdapter.getCheckedStatus(download));
		a.findViewById(R.id.hiddenCheckBox).performClick();
		MediaFixture.settle();

		assertEquals(1, folders.picFolderAdapter.getCheckedStatus(trip));
		assertEquals(0, folders.picFolderAdapter.getCheckedStatus(download));
		assertEquals(2, folders.pathSelectedInFoldersMap.get(new File(sea).getParent()).size());
	}
}
