/*
 * Checks that R ids resolve in the loaded resource table: the app's R.string.app_name must map
 * back to the entry name app_name, and the application label must equal com.mm.logic's app_name
 * string.
 */
package com.mm.android.direct.asmsLite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's R ids name the resources that aapt compiled. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

	@Test
	public void appRIdsResolveInTheCompiledTable() {
		assertEquals("app_name", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(R.string.app_name));
		assertEquals(RuntimeEnvironment.getApplication().getString(com.mm.logic.R.string.app_name),
				RuntimeEnvironment.getApplication().getPackageManager().getApplicationLabel(RuntimeEnvironment.getApplication().getApplicationInfo()).toString());
	}
}
