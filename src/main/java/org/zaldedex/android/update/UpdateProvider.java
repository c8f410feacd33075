package org.zaldedex.android.update;

import androidx.core.content.FileProvider;

/**
 * A special data provider to authorize download channels. It uses the androidx.core.content.
 * FileProvider and must be declared in the AndroidManifest.xml. e.g.
 *
 * <pre class="prettyprint">
 * provider
 *      android:name="org.zaldedex.android.update.UpdateProvider"
 *      android:authorities="org.zaldedex.android.test.update.provider"
 *      android:exported="false"
 *      android:grantUriPermissions="true"&gt;
 *  &lt;/provider&gt;
 * </pre>
 *
 * And then you can add the root path in <code>&lt;paths/&gt;</code> element to declare where your
 * files exist.e.g.
 *
 * <pre class="prettyprint">
 *  provider
 *      android:name="org.zaldedex.android.update.UpdateProvider"
 *      android:authorities="org.zaldedex.android.test.update.provider"
 *      android:exported="false"
 *      android:grantUriPermissions="true"&gt;
 *
 *      meta-data
 *          android:name="android.support.FILE_PROVIDER_PATHS"
 *          android:resource="@xml/file_paths"/&gt;
 *  &lt;/provider&gt;
 * </pre>
 */
public class UpdateProvider extends FileProvider {
}
