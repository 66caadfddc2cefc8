/*
 * Visual page that picks its background from an array of template names by an index the subclass
 * supplies, and can overlay image stamps taken from the document. setbackground runs during facet
 * initialization when a KDocument is bound, and again on refresh. It applies template[index] and
 * reinitializes the page. With stamps enabled, it removes the earlier stamp panels and adds one
 * transparent panel for each byte-array image found in the "normal" dataset, placed at the
 * matching rectangle.
 */
package un.adtcommons.client.visual;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

import so.kernel.core.KDocument;
import so.swing.KPanel;

public abstract class AbstractAWVisualTemplate extends AWVisualTemplate {
	String[] template = null;
	
	String[] stampData = null;
	Rectangle[] stampRec = null;
	/**
	 * Stamp i is stored in slot i, so stampData may hold at most ten entries.
	 */
	KPanel[] contentPane = new KPanel[10];
	boolean withStamp = false;
	public AbstractAWVisualTemplate(String[] template, int width, int height, boolean withStamp, String[] stampData, Rectangle[] stampRec) {
		// The first template name goes to the superclass, so template must be non-empty here.
		super(template[0], width,height);
		this.template = template;
		this.stampData  = stampData;
		this.stampRec = stampRec;
		this.withStamp = withStamp;
	}
	
	/**
	 * The background is set from backgroundFile when the page is bound to its document.
	 */
	public AbstractAWVisualTemplate(String[] backgroundFile, boolean withStamp, String[] stampData, Rectangle[] stampRec) {
		this.template = backgroundFile;
		this.stampData  = stampData;
		this.stampRec = stampRec;
		this.withStamp = withStamp;
	}
	
	/**
	 * A negative result leaves the background and stamps unchanged.
	 */
	public abstract int getBackgroundIndex(); 
	
	
	@Override
	protected void initializeFacets() {
		Object obj = this.getDocument();
		// setbackground reads stamps from the document, so it runs only once a KDocument is bound.
		if(obj instanceof KDocument){
			setbackground();
		}
		super.initializeFacets();
	}
	
	public String[] getStampData() {
		return stampData;
	}
	public void setStampData(String[] stampData) {
		this.stampData = stampData;
	}
	public Rectangle[] getStampRec() {
		return stampRec;
	}
	public void setStampRec(Rectangle[] stampRec) {
		this.stampRec = stampRec;
	}
	public boolean isWithStamp() {
		return withStamp;
	}
	public void setWithStamp(boolean withStamp) {
		this.withStamp = withStamp;
	}

	public void setbackground(){
		int index = getBackgroundIndex();
		if(index<0) return;
		if(template!=null){
			setTemplate(template[index]);
			reinitVisualPage();
			if(withStamp){
				// Earlier stamp panels are found by identity and removed; null or absent slots
				// match nothing.
				for(int j=0;j<contentPane.length;j++){

					for(int i=this.getComponentCount()-1;i>=0;i--){
						Component c = this.getComponent(i);
						if(c == contentPane[j]){
							this.remove(c);
						}
					}
				}
				if(stampData!=null){
					// stampRec must have at least as many entries as stampData.
					addStampDataPanel(stampData,stampRec);
				}
			}
		}
	}
	private void addStampDataPanel(String[] stampData, Rectangle[] stampRec) {
		KDocument doc = (KDocument)this.getDocument(); 
		for(int i=0;i<stampData.length;i++){
			Object source = doc.ds("normal").getData(stampData[i]).getContent();
			// Null or non-byte content adds no panel, so slot i keeps whatever it held before.
			if(source!=null&&source instanceof byte[]){

				KPanel content = new KPanel();
				content.setLayout(null);
				
				content.setBackgroundImage(new ImageIcon((byte[])source), false);
				content.setOpaque(false);
				
				content.setBounds(stampRec[i]);
				this.add(content);
				contentPane[i] = content;
			}
		}
	}
	
	public void refresh(){
		setbackground();
	}

}
