package un.adtcommons.client.visual;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Timer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WarningDialog extends JDialog {
 
	public WarningDialog(String Message, int x, int y, int width, int height ){
		// Called before a parent or size is set.
		setLocationRelativeTo(getParent());
		setUndecorated(true);
		JPanel main=new JPanel(new GridLayout(1,1));
		main.setOpaque(true);
		main.setBackground(Color.YELLOW);
		JLabel label =new JLabel(Message);
		label.setOpaque(false);
		this.add(main);
		main.add(label);

		/* Set the size and the location.  */
		this.setBounds( x, y, width, height );
		/* Is translucency supported? */
		if(AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.TRANSLUCENT))
		{
			/* Make the dialog little bit transparent. */
			AWTUtilities.setWindowOpacity(this, AWTUtilities
					.getWindowOpacity(this)-0.10f);
		}
		/* Show the dialog. */
		this.setVisible(true);
		/* Now the dialog is shown on the screen for
		* 0,5 seconds. After the 0,5 seconds the
		* fadeout progress begins. */
		final Timer timer = new Timer();
		// Fade starts after 500 ms and steps every 5 ms; the Fader cancels itself once it has
		// disposed the dialog, and the timer's thread ends when the dialog is closed.
		timer.schedule(new Fader(this), 500, 5);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				timer.cancel();
			}
		});
	
	}
	

	
}
