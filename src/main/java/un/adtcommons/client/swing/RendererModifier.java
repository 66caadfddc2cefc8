/*
 * Callback that receives a prepared cell renderer component and the standard renderer arguments,
 * so it can adjust that component.
 */
package un.adtcommons.client.swing;

import java.awt.Component;

import javax.swing.JTable;

public interface RendererModifier {
  void modify(Component rsp, JTable jtableOp,Object valueOp,boolean isSelectedOp,boolean hasFocusOp, int rowOp, int columnOp);
}
