/* Stand-in for the Umeng update SDK's answer about a newer version. */
package com.umeng.update;

public class UpdateResponse {
}
