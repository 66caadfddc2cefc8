/*
 * Shows a labelled progress bar at the right end of a visual document's menu bar and removes it
 * again. displayProgressBar does nothing until setVisualDocument has been called. It creates the
 * bar and a wide filler on first use, finds the menu bar inside the document's root pane, and
 * appends both. hideProgressBar removes them by index, and the hidden flag skips repeated hides.
 * clean drops every reference and detaches this object from the document.
 */
package un.adtcommons.client.visual;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;

import un.adtcommons.visual.ProgressBar;

public class ClientProgressBar implements ProgressBar {

    private JProgressBar progressBar;
    
    private Component filler;
    
    private JMenuBar jMenuBar;
    
    private KVisualDocument vd;
    
    private boolean hidden = false;
    
    @Override
    public void clean() {
        this.progressBar = null;
        this.filler = null;
        this.jMenuBar = null;
        if(this.vd != null) {
        	vd.setProgressBar(null);
        	this.vd = null;
        }
    }
    
    public void displayProgressBar(String label){
        if(vd != null) {
	        if(progressBar == null){
	            progressBar = new JProgressBar(0, 100);
	        }
	        // The bar is reset to 0 of 0–100 with the label painted on it each time it is shown.
	        progressBar.setValue(0);
	        progressBar.setIndeterminate(false);
	        progressBar.setStringPainted(true);
	        progressBar.setString(label);
	        
	        if(filler==null){
	            // The very large maximum width lets the filler take the spare menu bar space,
	            // pushing the bar to the right.
	            filler = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(250000, Short.MAX_VALUE));
	        }
	        
	        if(jMenuBar==null){
	            // Walks a fixed component path (root pane, its child 1, that child's child 0, then
	            // child 0); a different layout throws ClassCastException. The result is cached.
	            jMenuBar = (JMenuBar) ((JPanel) ((JLayeredPane) ((JRootPane)vd.getComponent(0)).getComponent(1)).getComponent(0)).getComponent(0);
	        }
	        jMenuBar.add(filler);
	        jMenuBar.add(progressBar);
	        jMenuBar.revalidate();
	        jMenuBar.repaint();
	        hidden = false;
        }
    }
    
    public void hideProgressBar(){
        
        // Skipped when already hidden or never shown.
        if(! this.hidden && jMenuBar != null){
	        int cmp = -1;
	        if(filler != null) {
	        	cmp = jMenuBar.getComponentIndex(filler);
	        	if(cmp > -1) {
	        		jMenuBar.remove(cmp);
	        	}
	        }
	        
	        if (progressBar != null) {
	        	cmp = jMenuBar.getComponentIndex(progressBar);
	        	if(cmp > -1) {
	        		jMenuBar.remove(cmp);
	        	}
	        }
	        jMenuBar.repaint();
        }
        // Marked hidden even when nothing was removed.
        this.hidden = true;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

	@Override
	public KVisualDocument getVisualDocument() {
		
		return vd;
	}

	public void setVisualDocument(Object vd) {
		// The cast requires the object to be this package's KVisualDocument.
		this.vd = (KVisualDocument) vd;
	}
    
}
