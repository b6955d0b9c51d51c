/*
 * Keeps a single app-wide, non-cancelable progress dialog. showProgress dismisses any dialog still
 * showing and then replaces it, so a later dismissProgress closes the newest one. Both methods
 * print exceptions instead of throwing them.
 */
package com.dravano.dravano_live.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtils
{
	/**
	 * There is only one slot, so calls from different screens replace each other's dialog.
	 */
	static ProgressDialog progressDialog;


	public static void dismissProgress()
	{
		try
		{
			if (isProgressShowing())
			{
				progressDialog.dismiss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** return true if progress is showing */
	private static boolean isProgressShowing()
			throws Exception
	{
		return progressDialog != null && progressDialog.isShowing();
	}

	public static void showProgress(Context context, String message)
	{
		try
		{
			// Done first so a previous dialog is not left on screen once its reference is
			// overwritten.
			dismissProgress();
			progressDialog = new ProgressDialog(context);
			// A non-cancelable dialog ignores back presses and outside touches, so it stays until
			// dismissProgress is called.
			progressDialog.setCancelable(false);
			progressDialog.setMessage(message);
			if (!progressDialog.isShowing())
				progressDialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


	}
}
