/*
 * Abstract Dialog base whose only constructor passes Dialog the subclass's context.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog extends Dialog
{
    protected BaseDialog(Context context)
    {
        super(context);
    }
}
