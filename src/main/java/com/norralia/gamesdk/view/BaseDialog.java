/*
 * Abstract Dialog base whose only constructor passes Dialog a null context.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;

public abstract class BaseDialog extends Dialog
{
    protected BaseDialog()
    {
        super(null);
    }
}
