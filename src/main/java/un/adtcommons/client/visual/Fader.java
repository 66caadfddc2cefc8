package un.adtcommons.client.visual;

import com.sun.awt.AWTUtilities;

import java.util.TimerTask;

import javax.swing.JDialog;

/*
 * Fader fades out the dialog.
 */
public class Fader extends TimerTask
{
	private JDialog jDialog = null;    
	private boolean TranslucencySupported = false;
	
	public Fader(JDialog jDialog)
	{
		this.jDialog = jDialog;		
		this.TranslucencySupported = AWTUtilities
				.isTranslucencySupported(AWTUtilities.Translucency.TRANSLUCENT);
	}
	
	@Override
	public void run()
	{               
		if(jDialog != null)
		{
			/* Check if translucency is supported. */ 
			if(TranslucencySupported == true)
			{
				// Lowers opacity by 0.01 each run, roughly 100 runs from fully opaque to disposal.
				if(AWTUtilities.getWindowOpacity(this.jDialog) >= 0.01f)
				{
					/* Make the JDialog more and more transparent. */
					AWTUtilities.setWindowOpacity(this.jDialog, 
                    	AWTUtilities.getWindowOpacity(this.jDialog)-0.01f);
				}
				else
				{
					/* We are nearly transparent. End the JDialog and run no more. */
					this.jDialog.dispose();
					this.cancel();
				}
			}
			/* Translucency is not supported. Just wait a few seconds
				and end the JDialog. */
			else
			{
				try
				{
					// wait needs this object's monitor.
					synchronized (this)
					{
						this.wait(5000);
					}
				}
				catch(Exception ex)
				{
					return;
				}
				finally
				{
					this.jDialog.dispose();
					this.cancel();
				}
			}
		}        
	}
}
