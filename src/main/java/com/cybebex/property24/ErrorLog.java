/*
 * Sends errors, debug and info messages to the Android log and stores logged throwables through
 * the activity's data access layer, so they can later be shown, written to a text file, opened in
 * a viewer or e-mailed. The overloads without a Context use App.getContext() for the tag and for
 * storage. view builds a dialog whose buttons call delete on the error store, send or open. Both
 * send and open call saveErrorLog, which has writeErrorLog write a device header and then each
 * stored error. Long-pressing the dialog body opens openURLDialog, which can overwrite the shared
 * static Constants.WebService.SEARCH_URI. The logging methods that take a Context are synchronized
 * on the class, so concurrent callers log one at a time.
 */
package com.cybebex.property24;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cybebex.android.App;
import com.cybebex.datetime.ISO8601DateParser;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.persistence.Errors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/** The global error log. */
public class ErrorLog
{
  /**
   * Logs the throwable with the context's class name as its tag, then stores it in the error
   * table. A null throwable does nothing. A null context logs with a null tag and skips storing.
   */
  public static synchronized void log(Context context, Throwable err)
  {
    if (err != null)
    {
      String tag = context == null ? null : context.getClass().getName();
      Log.e(tag, err.getMessage(), err);

      // Catching Throwable stops a storage failure from escaping a call that exists to report
      // failures.
      try
      {
        if (context != null)
          BaseActivity.getDataAccess(context).getErrors().add(tag, err);
      }
      catch (Throwable e)
      {
        //ignore (ensure that we don't go into an infinite loop)
      }
    }
  }

  /** Writes a debug message to the log when debugging is enabled. */
  public static synchronized void debug(Context context, Throwable err)
  {
    // Nothing happens unless Debug.ENABLED is set. That flag is fixed when Constants.Debug is
    // initialised, from whether a debugger was attached at that moment. A null throwable is
    // written as "(null)".
    if (Constants.Debug.ENABLED)
      debug(context, err == null ? "(null)" : err.toString());
  }

  /** Writes a debug message to the log when debugging is enabled. */
  public static synchronized void debug(Context context, String msg)
  {
    if (Constants.Debug.ENABLED && msg != null)
      Log.d(context == null ? null : context.getClass().getName(), msg);
  }

  /**
   * Unlike debug, info messages are written whether or not debug mode is on. Null messages are
   * dropped.
   */
  public static synchronized void info(Context context, String msg)
  {
    if (msg != null)
      Log.i(context == null ? null : context.getClass().getName(), msg);
  }

  public static void view(final BaseActivity baseActivity)
  {
    LayoutInflater inflater = (LayoutInflater)baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View layout = inflater.inflate(R.layout.info, null);

    layout.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View v)
      {
        openURLDialog(baseActivity);
        // Returning false leaves the long click unconsumed, so other handlers may still act on it.
        return false;
      }
    });

    AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
    builder.setView(layout);
    builder.setTitle("Event Log");

    builder.setNegativeButton("Clear", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        baseActivity.getDataAccess().getErrors().delete();
      }
    });

    builder.setPositiveButton("E-Mail", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        ErrorLog.send(baseActivity);
      }
    });

    builder.setNeutralButton("View", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        ErrorLog.open(baseActivity);
      }
    });

    builder.create().show();
  }

  /** Displays a dialog allowing the web service URL to be changed temporarily. */
  public static void openURLDialog(final BaseActivity baseActivity)
  {
    AlertDialog.Builder alert = new AlertDialog.Builder(baseActivity);
    alert.setTitle("Web Service URL");

    // Set an EditText view to get user input
    View view = View.inflate(baseActivity, R.layout.include_webservice_url, null);
    final EditText input = (EditText)view.findViewById(R.id.edittext);
    input.setText(Constants.WebService.SEARCH_URI);
    alert.setView(view);

    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int whichButton)
      {
        Helpers.giveHapticFeedback(baseActivity.getRootView());

        // The new URI lives only in the static field for the rest of the process. It is not
        // written to preferences, so a restart brings back the value assigned in Constants.
        Constants.WebService.SEARCH_URI = input.getText().toString();

        int duration = Toast.LENGTH_SHORT;

        CharSequence text = "Web Service URL Changed";

        Toast toast = Toast.makeText(baseActivity, text, duration);

        toast.show();
      }
    });

    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int whichButton)
      {
        Helpers.giveHapticFeedback(baseActivity.getRootView());
      }
    });

    final AlertDialog alertDialog = alert.create();

    // The OK button exists only once the dialog is shown, so the code that enables and disables it
    // is wired up in the show listener.
    alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
    {
      @Override
      public void onShow(DialogInterface dialog)
      {
        final Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // OK starts disabled even though the field already holds the current URI, so the user must
        // edit the text before confirming.
        okButton.setEnabled(false);

        input.addTextChangedListener(new TextWatcher()
        {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count)
          {
            String txt = input.getText().toString().trim();

            // The trimmed length decides, for example "   " trims to "" and disables OK, while " x
            // " enables it.
            okButton.setEnabled(txt != null && txt.length() > 0);
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after)
          {
            // nothing
          }

          @Override
          public void afterTextChanged(Editable s)
          {
            // nothing
          }
        });
      }
    });

    alertDialog.show();
  }


  /**
   * Writes the log file afresh, then asks any app that handles text/plain to show it. A write
   * failure arrives here as the RuntimeException from saveErrorLog.
   */
  public static void open(BaseActivity baseActivity)
  {
    // View the saved log file.
    Intent i = new Intent(Intent.ACTION_VIEW);
    Uri fileUri = Uri.fromFile(saveErrorLog(baseActivity));

    // Set intent datatype.
    i.setDataAndType(fileUri, "text/plain");
    baseActivity.startActivity(i);
  }


  /**
   * Attaches a freshly written log file to a message addressed to the app's support address.
   */
  private static void send(BaseActivity baseActivity)
  {
    Helpers.sendEMail(
      baseActivity,
      App.getSupportEmail(),
      "Error Log",
      "Please can you examine the attached error log?",
      saveErrorLog(baseActivity)
    );
  }


  /** Writes the error log to a file in the app's own folder of the external storage. */
  public static File saveErrorLog(BaseActivity baseActivity)
  {
    // Every failure, including I/O errors, is rethrown wrapped in a RuntimeException, so callers
    // need not handle checked exceptions.
    try
    {
      // For example "<app name> Error Log.txt" in the app's external files folder, which the app
      // may write without a permission on every SDK. An existing file is overwritten, not
      // appended to.
      String fileName = App.str(R.string.app_name) + " Error Log.txt";
      File file = new File(baseActivity.getExternalFilesDir(null), fileName);
      FileOutputStream fileOutput = new FileOutputStream(file);

      try
      {
        OutputStreamWriter writer = new OutputStreamWriter(fileOutput);

        try
        {
          writeErrorLog(baseActivity, writer);

          // Returning inside the try still runs both finally blocks, so the writer is flushed and
          // closed before the file is handed back.
          return file;
        }
        finally
        {
          writer.close();
        }
      }
      finally
      {
        // This close also covers the case where creating the writer failed. After writer.close()
        // has already closed the stream, it has no further effect.
        fileOutput.close();
      }
    }
    catch (Throwable e)
    {
      throw new RuntimeException(e);
    }
  }

  private static void writeDivider(OutputStreamWriter writer) throws IOException
  {
    writer.write("\n\n__________________________________________________________________________________\n\n");
  }

  /**
   * Writes the build and screen details, then a divider, then the stored errors separated by
   * dividers. Returns true only if at least one error was written.
   */
  private static boolean writeErrorLog(BaseActivity baseActivity, OutputStreamWriter writer) throws IOException
  {
    boolean added = false;
    boolean first = true;

    Context context = baseActivity.getBaseContext();
    writer.write("Application Version: ");
    writer.write(Helpers.getVersion(context));
    writer.write("\nManufacturer: ");
    writer.write(Build.BRAND);
    writer.write("\nModel: ");
    writer.write(Build.MODEL);
    writer.write("\nAndroid SDK Version: ");
    writer.write(Integer.valueOf(Build.VERSION.SDK_INT).toString());
    writer.write("\nSize: ");
    writer.write(Helpers.getScreenSize(context));
    writer.write("\nDensity: ");
    writer.write(Helpers.getScreenDensity(context));

    writeDivider(writer);

    for (Errors.Error error : baseActivity.getDataAccess().getErrors().fetch())
    {
      added = true;

      // The first flag suppresses the divider before the first error, so three errors are
      // separated by two dividers.
      if (first)
        first = false;
      else
        writeDivider(writer);

      writer.write("Date: ");
      writer.write(ISO8601DateParser.getDate(error.date));
      writer.write("\n");
      writer.write("Tag: ");
      writer.write(error.tag);
      writer.write("\n");
      writer.write("ID: ");
      writer.write(error.id.toString());
      writer.write("\n\nDetail:\n\n");
      writer.write(error.detail);
    }

    // With no stored errors, this notice follows the header in place of any entries.
    if (!added)
      writer.write("The error log is empty.");

    return added;
  }

  public static void log(Throwable err)
  {
    log(App.getContext(), err);
  }

  public static void debug(String msg)
  {
    debug(App.getContext(), msg);
  }

  public static void info(String msg)
  {
    info(App.getContext(), msg);
  }

  /**
   * msg is a String.format pattern, for example info("%d listings", 30) logs "30 listings".
   */
  public static void info(String msg, Object... params)
  {
    info(String.format(msg, params));
  }

  /**
   * Logs with the package name as the tag. Unlike log(Throwable), it stores nothing in the error
   * table.
   */
  public static void log(String msg)
  {
    Log.e(App.getContext().getPackageName(), msg);
  }


}
