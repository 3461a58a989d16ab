package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

/**
 * Stand-in for TakePhoto 4.x's InvokeListener (TakePhoto is on no registry this build reaches),
 * written from its callers in src/: asked by the TakePhoto proxy before a call that needs
 * permissions; the answer says whether the call may go ahead (GRANTED) or waits for the user
 * (WAIT).
 */
public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
