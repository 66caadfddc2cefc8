/*
 * Stand-in for the host framework's visual binder (not the real framework): an internal frame
 * whose base panel fills its content pane.
 */
package so.kernel.client;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class VisualBinder extends JInternalFrame {

	private JPanel basePanel = new JPanel(new BorderLayout());

	public VisualBinder() {
		getContentPane().add(basePanel, BorderLayout.CENTER);
	}

	public JPanel getBasePanel() {
		return basePanel;
	}
}
