/*
 * Edits a list of parameters in a modal dialog centred on the chart's frame. Each character of cs
 * selects the input kind for the label and value at the same index, and mkInputPanel builds one
 * row per entry. On Ok, validateInput checks the number and symbol fields, then copyout writes the
 * edited values back into the caller's values array in place. getResult returns 0 after Ok and -1
 * after Cancel or a window close, so callers read it once Show returns. Each value's boxed type
 * must match its letter: Integer for S, M, $, P and L, Double for D, Color for C and a symbol for
 * Y.
 */
package charts;

import charts.plots.MA;

import pelnotor.ISymbol;
import pelnotor.ISymbolSelector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PDialog
        extends JDialog implements ActionListener,WindowListener{
	static final long serialVersionUID = 0L;
    private Font font  =new Font("Dialog",Font.PLAIN,11);
    private Font fontb =new Font("Dialog",Font.BOLD ,11);
    private JButton bok, bcancel;

    /**
     * labels, values and cs are parallel arrays; cs needs at least labels.length characters, or
     * charAt throws.
     */
    private String labels[];
    private Object values[];
    /**
     * comps[i] holds the editor for entry i, or null when its letter matches no case.
     */
    private Component comps[];
    private int result;
    private Frame frame;
    private String cs;
    private ChartState state;

    public PDialog(
    		String cs,
            String labels[], Object values[],
            ChartState state,
            String title){
        // Modal and owned by the chart's frame, so setVisible(true) blocks until a button or a
        // window close hides the dialog.
        super(state.getChart().getFrame(),true);
        this.state = state;
        frame=state.getChart().getFrame();
        this.labels = labels;
        this.values = values;
        this.cs=cs;
        comps = new Component[labels.length];

        setTitle(title);
        mkInputPanel();
        mkButtonsPanel();
        // pack runs after both panels are added so that the size used for centring includes them.
        pack();
        addWindowListener(this);
        // The title-bar close goes through windowClosing instead, which records a cancel.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        Rectangle r=frame.getBounds();
        Dimension d=getSize();
        // Centres the dialog on the frame: a dialog 300 wide over a frame at x 100 that is 800
        // wide lands at x 100+(800-300)/2 = 350.
        setLocation(r.x+(r.width-d.width)/2,r.y+(r.height-d.height)/2);
    }
    public void Show(){
        setVisible(true);
    }
    public int getResult(){
        return result;
    }
    /**
     * Runs only after validateInput succeeds, so the number parses below cannot fail. The other
     * kinds read the widget state directly, and letters without a case leave values[i] as it was.
     */
    private void copyout(){
        for (int i=0;i<labels.length;i++){
            switch (cs.charAt(i)){
                case 'D':
                    values[i]=new Double(((JTextField)comps[i]).getText());
                    break;
                case 'P':
                    values[i]=new Integer(((JTextField)comps[i]).getText());
                    break;
                case 'S':
                case 'M':
                case '$':
                    // Stores selection indices rather than the displayed text, which is the form
                    // mkSource, mkMethod and mkPointPercent take in.
                    values[i]=new Integer(((JComboBox<?>)comps[i]).getSelectedIndex());
                    break;
                case 'Y':
                	values[i]=((ISymbolSelector)comps[i]).getSymbol();
                	break;
                case 'C':
                    values[i]=((ColorButton)comps[i]).getColor();
                    break;
                case 'L':
                    values[i]=new Integer(((LineStylesComboBox)comps[i]).getSelectedIndex());
                    break;
            }
        }
    }
    /**
     * A symbol selector with nothing chosen shows a prompt and keeps the dialog open.
     */
    private boolean validateSymbol(int n){
        ISymbolSelector cs=(ISymbolSelector)comps[n];
        if (cs.getSymbol()==null){
            JOptionPane.showMessageDialog(frame,"Select a symbol");
            return false;
        }
        return true;
    }
    /**
     * Stops at the first bad entry so only one message appears; combo, colour and line inputs need
     * no check.
     */
    private boolean validateInput(){
        for (int i=0;i<labels.length;i++){
            try{
                switch (cs.charAt(i)){
                    case 'D':
                        Double.valueOf(((JTextField)comps[i]).getText());
                        break;
                    case 'P':
                        Integer.valueOf(((JTextField)comps[i]).getText());
                        break;
                    case 'Y':
                        if (!validateSymbol(i)){return false;}
                        break;
                }
            }catch (Exception e){
                String s=((JTextField)comps[i]).getText()+" is not valid.";
                JOptionPane.showMessageDialog(frame,s);
                return false;
            }
        }
        return true;
    }
    private void mkInputPanel(){
        // FormLayout pairs each component with the next one added, so each label must be added
        // directly before its editor.
        FormLayout layout=new FormLayout();
        layout.setHgap(4);
        layout.setVgap(4);
        JPanel panel;
        panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        getContentPane().add(panel, BorderLayout.CENTER);

        for (int i=0;i<labels.length;i++) {
            JLabel label=new JLabel(labels[i]);
            panel.add(label);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            label.setFont(font);
            Component comp=null;
            switch (cs.charAt(i)){
                case 'S':
                    comp=mkSource(values[i]);
                    break;
                case 'D':
                    comp=mkDecimal(values[i]);
                    break;
                case 'P':
                    comp=mkPeriod(values[i]);
                    break;
                case '$':
                    comp=mkPointPercent(values[i]);
                    break;
                case 'Y':
                	comp=mkChangeSymbol(values[i]);
                    break;
                case 'C':
                    comp=mkColorButton(values[i]);
                    break;
                case 'L':
                    comp=mkLinesCombo(values[i]);
                    break;
                case 'M':
                    comp=mkMethod(values[i]);
                    break;
            }
            // A letter with no case gives no editor; comps[i] stays null and copyout skips that
            // entry.
            if (comp!=null){
                comp.setFont(font);
                panel.add(comp);
            }
            comps[i]=comp;
        }
    }
    private Component mkChangeSymbol(Object obj){
    	// Each dialog gets a fresh selector from the chart state's factory, preset to the current
    	// symbol or cleared when there is none.
    	ISymbolSelector csym=state.getSymbolSelector().mk();
    	if (obj!=null){
    		ISymbol sym=(ISymbol)obj;
    		csym.setSymbol(sym);
    	} else {
    		csym.setSymbol(null);
    	}
        return csym.getThisComponent();
    }
    private JComboBox mkMethod(Object obj){
    	String sa[] = MA.getMethods();
    	// The stored Integer is a position in MA.getMethods(); an index past the end of that list
    	// makes setSelectedIndex throw.
    	int n=((Integer)obj).intValue();
        JComboBox cmb = new JComboBox(sa);
        cmb.setSelectedIndex(n);
        return cmb;
    }
    private JComboBox mkPointPercent(Object obj){
        // Index 0 means points and 1 means percent, the same numbers copyout stores.
        String sa[]={"Points","Percent"};
        int n=((Integer)obj).intValue();
        JComboBox cmb = new JComboBox(sa);
        cmb.setSelectedIndex(n);
        return cmb;
    }
    private JComboBox mkSource(Object obj){
        int n=((Integer)obj).intValue();
        JComboBox cmb = new JComboBox(Source.getNames());
        cmb.setSelectedIndex(n);
        return cmb;
    }
    private JButton mkColorButton(Object obj){
        Color c=(Color)obj;
        ColorButton b = new ColorButton();
        b.setColor(c);
        return b;
    }
    private JComboBox mkLinesCombo(Object obj){
        int n =((Integer)obj).intValue();
        return new LineStylesComboBox(n);
    }
    private JTextField mkPeriod(Object obj){
        int n=((Integer)obj).intValue();
        JTextField t = new JTextField(5);
        t.setText(""+n);
        return t;
    }
    private JTextField mkDecimal(Object obj){
        double n=((Double)obj).doubleValue();
        // Locale.ROOT keeps a dot as the decimal separator so Double can parse the text back.
        // Values are shown with two decimals, so an unedited 0.125 comes back as 0.13 after Ok.
        return new JTextField(String.format(Locale.ROOT, "%.2f", n));
    }
    private void mkButtonsPanel(){
        FlowLayout layout=new FlowLayout(FlowLayout.RIGHT);
        JPanel panel = new JPanel(layout);
        bok=new JButton("Ok");
        bok.setFont(fontb);
        panel.add(bok);
        bok.addActionListener(this);
        bcancel=new JButton("Cancel");
        bcancel.setFont(fontb);
        panel.add(bcancel);
        bcancel.addActionListener(this);
        getContentPane().add(panel,BorderLayout.SOUTH);
    }
    /**
     * Closing from the title bar counts as Cancel.
     */
    public void windowClosing(WindowEvent e){
        result=-1;
        setVisible(false);
    }
    public void windowClosed(WindowEvent e){ }
    public void windowOpened(WindowEvent e){ }
    public void windowIconified(WindowEvent e){ }
    public void windowDeiconified(WindowEvent e){ }
    public void windowActivated(WindowEvent e){ }
    public void windowDeactivated(WindowEvent e){ }
    @Override
	public void actionPerformed(ActionEvent e){
        Object obj=e.getSource();
        if ((obj==bok) ){
            // Invalid input leaves the dialog open and the values array untouched.
            if (!validateInput()){return;}
            // result is set together with copyout, so a 0 always comes with written-back values.
            result=0;
            copyout();
            setVisible(false);
            return;
        }
        if ((obj==bcancel) ){
            result=-1;
            setVisible(false);
            return;
        }
    }
}
