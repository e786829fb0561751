// Replacement for takephoto's InvokeListener: asked before a TakePhoto call that may need a permission.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
