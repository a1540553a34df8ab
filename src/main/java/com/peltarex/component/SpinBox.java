/*
 * Builds an abstract spin control from a text field and two stacked arrow buttons, and delegates
 * almost every visual property of the component to the inner text field. The up and down buttons,
 * the arrow keys and the text field's own action all lead into setSpinBoxAction. That method
 * validates the text, asks calcValue for a result, lets SpinBoxListeners veto or replace it in a
 * begin event, then stores and shows it and reports it in an end event. Subclasses shape the
 * values by overriding calcValue, validate, initSpinBoxValue and enableUpDownButtons. Focus events
 * from the text field are fired again through focusSupport with the SpinBox as their source.
 */
package com.peltarex.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.text.Document;

/**
 * 微调框
 * 功能：
 * a.方便的增量控制
 * b.内部有不为空控制功能（不能为空时使用浅黄色背景）
 * c.值改变开始和结束时都抛出相应的事件（见SpinBoxListener）
 */
public abstract class SpinBox extends JComponent
		implements ActionListener, KeyListener, FocusListener, Serializable {
	/**
	 * Step per click or arrow key, which calcValue turns into +iIncrement or -iIncrement; no range
	 * check is made, so zero or a negative value is stored as given.
	 */
	private int iIncrement = 1;
	/**
	 * When true, setBackground ignores its argument and paints light yellow; the constructor
	 * reapplies it through setNotNull(true).
	 */
	private boolean iNotNull = true;

	/**
	 * Most getters and setters below forward to this field, so they throw NullPointerException if
	 * called before the constructor assigns it; only setBackground and the selection accessors
	 * check for null.
	 */
	protected JTextField jtxtSpinBox;
	protected SArrowButton sabtnSpinUp;
	protected SArrowButton sabtnSpinDown;

	private SingleLineBevelBorder borderRaised;
	private SingleLineBevelBorder borderLowered;
	private Border borderEmpty;
	private Color lightShadow;
	private Color darkShadow;
	private Toolkit toolkit;

	/**
	 * Last value accepted by setSpinBoxAction or set by initSpinBoxValue; typing into the text
	 * field alone does not change it.
	 */
	protected Object value;

	/**
	 * Handled copy-on-write: add and remove swap in a clone while a fire method is iterating, so
	 * the loop keeps an unchanged snapshot; being transient, it is null after deserialization,
	 * which addSpinBoxListener and postSpinBoxEvent both tolerate.
	 */
	private transient Vector _spinBoxListeners = null;
	/**
	 * Number of fire methods currently iterating the list; read and changed only under this
	 * object's lock.
	 */
	private transient int _spinBoxListenerReferences = 0;

	// add for s.focus listener
	protected FocusSupport focusSupport = new FocusSupport(this);

	// 调试开关
	static final boolean DEBUG = false;

	public int getAlignment() {
		return jtxtSpinBox.getHorizontalAlignment();
	}

	public void setAlignment(int value) {
		jtxtSpinBox.setHorizontalAlignment(value);
	}

	public Color getBackground() {
		return jtxtSpinBox.getBackground();
	}

	public void setBackground(Color value) {
		// Example: with notNull true, setBackground(Color.red) still gives light yellow; with
		// notNull false it gives red on an editable field and light gray on a read-only one.
		if (value == null) {
			value = UIManager.getColor("text");
		}

		// The field is still null until the constructor assigns it, so an earlier call only
		// repaints.
		if (jtxtSpinBox != null) {
			if (isNotNull()) {// 不能为空
				jtxtSpinBox.setBackground(new Color(255, 255, 225));// light
																	// yellow
			} else {// 可以为空
				if (jtxtSpinBox.isEditable()) {// 可编辑
					jtxtSpinBox.setBackground(value);
				} else {// 不可编辑
					jtxtSpinBox.setBackground(new Color(230, 230, 230));// light
																		// gray
				}
			}
		}

		repaint();

	}

	public Font getFont() {
		return jtxtSpinBox.getFont();
	}

	public void setFont(Font value) {
		jtxtSpinBox.setFont(value);
	}

	// 所选择文本的反白显示颜色
	public Color getSelectionColor() {
		return jtxtSpinBox.getSelectionColor();
	}

	public void setSelectionColor(Color value) {
		jtxtSpinBox.setSelectionColor(value);
	}

	public Color getSelectedTextColor() {
		return jtxtSpinBox.getSelectedTextColor();
	}

	public void setSelectedTextColor(Color value) {
		jtxtSpinBox.setSelectedTextColor(value);
	}

	public boolean isEditable() {
		return jtxtSpinBox.isEditable();
	}

	/**
	 * The background is not recomputed here; the gray or normal choice is made only when
	 * setBackground or setNotNull runs again.
	 */
	public void setEditable(boolean value) {
		jtxtSpinBox.setEditable(value);
	}

	public boolean isEnabled() {
		return jtxtSpinBox.isEnabled();
	}

	public void setEnabled(boolean value) {
		jtxtSpinBox.setEnabled(value);
		sabtnSpinUp.setEnabled(value);
		sabtnSpinDown.setEnabled(value);
	}

	public String getToolTipText() {
		return jtxtSpinBox.getToolTipText();
	}

	public void setToolTipText(String value) {
		jtxtSpinBox.setToolTipText(value);
		sabtnSpinUp.setToolTipText(value);
		sabtnSpinDown.setToolTipText(value);
	}

	public int getSelectionStart() {
		// Returns 0 instead of throwing while the text field does not exist yet.
		if (jtxtSpinBox != null) {
			return jtxtSpinBox.getSelectionStart();
		} else {
			return 0;
		}
	}

	public void setSelectionStart(int value) {
		if (jtxtSpinBox != null) {
			jtxtSpinBox.setSelectionStart(value);
		}
	}

	public int getSelectionEnd() {
		if (jtxtSpinBox != null) {
			return jtxtSpinBox.getSelectionEnd();
		} else {
			return 0;
		}
	}

	public void setSelectionEnd(int value) {
		if (jtxtSpinBox != null) {
			jtxtSpinBox.setSelectionEnd(value);
		}
	}

	public Color getForeground() {
		return jtxtSpinBox.getForeground();
	}

	public void setForeground(Color value) {
		jtxtSpinBox.setForeground(value);
	}

	public int getIncrement() {
		return iIncrement;
	}

	public void setIncrement(int value) {
		iIncrement = value;
	}

	public String getText() {
		return jtxtSpinBox.getText();
	}

	public void setText(String value) {
		jtxtSpinBox.setText(value);
	}

	// the length of textfield
	public int getColumns() {
		return jtxtSpinBox.getColumns();
	}

	public void setColumns(int value) {
		jtxtSpinBox.setColumns(value); // set TextField's length

		// set spinbox's length
		Dimension theTextFieldDim = jtxtSpinBox.getPreferredSize();
		// Preferred width is the field's width plus one button's width, and the height is the
		// field's: e.g. a 90-pixel field and a 16-pixel button give 106 wide.
		Dimension theButtonDim = sabtnSpinUp.getPreferredSize();
		setPreferredSize(new Dimension(theTextFieldDim.width + theButtonDim.width, theTextFieldDim.height));
		revalidate();
		repaint();
	}

	public boolean isNotNull() {
		return iNotNull;
	}

	public void setNotNull(boolean value) {
		iNotNull = value;

		// Passing the look-and-feel text color means a nullable, editable box goes back to the
		// default background, dropping any custom color set earlier.
		setBackground(UIManager.getColor("text"));
	}

	public Component getNextFocusableComponent() {
		return jtxtSpinBox.getNextFocusableComponent();
	}

	public void setNextFocusableComponent(Component aComponent) {
		jtxtSpinBox.setNextFocusableComponent(aComponent);
	}

	public boolean isRequestFocusEnabled() {
		return jtxtSpinBox.isRequestFocusEnabled();
	}

	public void setRequestFocusEnabled(boolean flag) {
		jtxtSpinBox.setRequestFocusEnabled(flag);
	}

	public void requestFocus() {
		jtxtSpinBox.requestFocus();
	}

	public boolean hasFocus() {
		return jtxtSpinBox.hasFocus();
	}

	// 焦点监听器由focusSupport管理
	public void addFocusListener(FocusListener l) throws IllegalArgumentException {
		// Created on demand in case a listener call arrives before the field initializer has run.
		if (focusSupport == null) {
			focusSupport = new FocusSupport(this);
		}

		focusSupport.addFocusListener(l);
	}

	public void removeFocusListener(FocusListener l) {
		if (focusSupport == null) {
			focusSupport = new FocusSupport(this);
		}

		focusSupport.removeFocusListener(l);
	}

	public SpinBox() {
		// Nine columns fix the initial preferred width that the constructor uses to size the whole
		// component.
		this.jtxtSpinBox = new JTextField(9);
		this.jtxtSpinBox.setCaret(new ThickCaret());
		// The anonymous subclasses keep both arrow buttons out of focus traversal, so Tab moves
		// past them and only the text field takes focus.
		this.sabtnSpinUp = new SArrowButton(SwingConstants.NORTH) {
			// 箭头按钮不参与焦点遍历
			public boolean isFocusTraversable() {
				return false;
			}
		};

		this.sabtnSpinDown = new SArrowButton(SwingConstants.SOUTH) {
			// 箭头按钮不参与焦点遍历
			public boolean isFocusTraversable() {
				return false;
			}
		};

		this.borderEmpty = BorderFactory.createEmptyBorder(0, 2, 0, 2);
		this.lightShadow = this.sabtnSpinUp.getBackground().brighter();
		this.darkShadow = this.sabtnSpinUp.getBackground().darker();
		GridBagLayout theLayout = new GridBagLayout();

		this.borderRaised = new SingleLineBevelBorder(lightShadow, darkShadow, true);
		this.borderLowered = new SingleLineBevelBorder(lightShadow, darkShadow, false);

		// 取得文本框的当前字体
		Font theCurrFont = getFont();

		this.setLayout(theLayout);

		// Add order matters to GridBagLayout with relative positions: the field takes column 0
		// over two rows, the up button ends row 0, and the down button lands beside the field in
		// row 1.
		this.add(jtxtSpinBox);
		this.add(sabtnSpinUp);
		this.add(sabtnSpinDown);

		this.jtxtSpinBox.addKeyListener(this);
		this.jtxtSpinBox.addActionListener(this);
		this.sabtnSpinUp.addActionListener(this);
		this.sabtnSpinDown.addActionListener(this);

		// Metal外观下使用凸凹边框，其他外观不用边框
		if (UIManager.getLookAndFeel().getName().equals("Metal")) {
			// A raised bevel on the field inside a lowered bevel on the component gives the sunken
			// look; other look and feels get no border from the constructor.
			jtxtSpinBox.setBorder(borderRaised);
			setBorder(borderLowered);
		} else {
			jtxtSpinBox.setBorder(null);
			setBorder(null);
		}

		this.jtxtSpinBox.setMargin(new Insets(1, 2, 1, 2));
		this.jtxtSpinBox.setBackground(Color.white);
		this.jtxtSpinBox.setFont(theCurrFont);
		this.jtxtSpinBox.setEditable(true);
		this.jtxtSpinBox.setHorizontalAlignment(JTextField.LEFT);

		this.sabtnSpinUp.setRequestFocusEnabled(false);
		this.sabtnSpinDown.setRequestFocusEnabled(false);

		// Do the layout.
		GridBagConstraints theConstraint = new GridBagConstraints();
		theConstraint.fill = GridBagConstraints.BOTH;
		// gridheight 2 lets the field span both button rows, and weightx 1.0 gives it all extra
		// width, so resizing widens only the text area.
		theConstraint.gridheight = 2;
		theConstraint.weightx = 1.0;
		theConstraint.weighty = 1.0;
		theLayout.setConstraints(jtxtSpinBox, theConstraint);

		theConstraint = new GridBagConstraints();
		theConstraint.fill = GridBagConstraints.BOTH;
		// REMAINDER ends the row after each button, so the buttons stack vertically and split the
		// height through equal weighty.
		theConstraint.gridwidth = GridBagConstraints.REMAINDER;
		theConstraint.weighty = 1.0;
		theLayout.setConstraints(sabtnSpinUp, theConstraint);

		theConstraint = new GridBagConstraints();
		theConstraint.fill = GridBagConstraints.BOTH;
		theConstraint.gridwidth = GridBagConstraints.REMAINDER;
		theConstraint.weighty = 1.0;
		theLayout.setConstraints(sabtnSpinDown, theConstraint);

		// 设置此部件的首选大小
		Dimension theTextFieldDim = this.jtxtSpinBox.getPreferredSize();
		Dimension theButtonDim = this.sabtnSpinUp.getPreferredSize();

		// 确定此控件的大小
		this.setPreferredSize(new Dimension(theTextFieldDim.width + theButtonDim.width, theTextFieldDim.height));

		// 默认不能为空
		setNotNull(true);

		// Focus lands on the inner field, so without this focusGained and focusLost below would
		// never run.
		this.jtxtSpinBox.addFocusListener(this); // 转发文本框的焦点事件

		// 监听器的初始化
		_spinBoxListeners = new Vector();

		// Runs last, and from a constructor, so a subclass override executes before that
		// subclass's own field initializers.
		initSpinBoxValue();
	}

	// 动作：得到事件源，如果是向上键，则增加此控件中的值
	// 如果是向下键，则减少此控件中的值
	public void actionPerformed(ActionEvent theEvent) {
		// Save off current caret position so that if user has invalid value,
		// it won't mess with their life too much.
		int theCaretPosition = this.jtxtSpinBox.getCaretPosition();

		// The identity of the source decides the step: up button +1, down button -1, and the text
		// field itself 0 (recompute without stepping, only while editable).
		if (theEvent.getSource() == sabtnSpinUp) {
			setSpinBoxAction(+1);
		} else if (theEvent.getSource() == sabtnSpinDown) {
			setSpinBoxAction(-1);
		} else if ((theEvent.getSource() == jtxtSpinBox) && (jtxtSpinBox.isEditable())) {
			setSpinBoxAction(0);
		}

		// 文本改变后原光标位置可能无效
		try {
			// The saved position can exceed the new text, e.g. caret 3 in "100" after the text
			// becomes "99"; the IllegalArgumentException is swallowed and the caret stays where
			// setText left it.
			jtxtSpinBox.setCaretPosition(theCaretPosition);
		} catch (IllegalArgumentException theError) {
		}
	}

	public void keyTyped(KeyEvent theEvent) {
	}

	public void keyPressed(KeyEvent theEvent) {
		// Only the up and down arrow keys are handled; all other keys are ignored here.
		if ((theEvent.getKeyCode() == KeyEvent.VK_UP) || (theEvent.getKeyCode() == KeyEvent.VK_DOWN)) {
			// Save off current caret position so that if user has invalid
			// value,
			// it won't mess with their life too much.
			int theCaretPosition = jtxtSpinBox.getCaretPosition();

			setSpinBoxAction((theEvent.getKeyCode() == KeyEvent.VK_UP) ? +1 : -1);

			try {
				jtxtSpinBox.setCaretPosition(theCaretPosition);
			} catch (IllegalArgumentException theError) {
			}
		}
	}

	public void keyReleased(KeyEvent theEvent) {
	}

	// SpinBoxListener Event
	public synchronized void addSpinBoxListener(SpinBoxListener anSBL) throws IllegalArgumentException {
		// Null is rejected so the fire loops never call a null entry; duplicates are not checked,
		// so a listener added twice is notified twice.
		if (anSBL == null) {
			throw new IllegalArgumentException("addSpinBoxListener:listener is null");
		}

		if (_spinBoxListeners == null) {
			_spinBoxListeners = new Vector();
		}

		// 正在通知监听器时先复制再修改，避免并发修改
		if (_spinBoxListenerReferences > 0) {
			// Cloning during a fire leaves the running loop with the old Vector; the counter
			// tracks readers, not copies, so it is left alone.
			_spinBoxListeners = (Vector) _spinBoxListeners.clone();
		}

		_spinBoxListeners.addElement(anSBL);
	}

	public synchronized void removeSpinBoxListener(SpinBoxListener anSBL) {
		if (_spinBoxListeners != null) {
			if (_spinBoxListenerReferences > 0) {
				_spinBoxListeners = (Vector) _spinBoxListeners.clone();
			}
			_spinBoxListeners.removeElement(anSBL);
			System.out.println("removeSpinBoxListener:removed listener.");
		}
	}

	protected void fireSpinBoxChangeBegin(SpinBoxEvent arSBE) {
		Vector theManagers;
		// The snapshot and counter change under the lock, but listeners are called after it is
		// released, without holding this object's lock.
		synchronized (this) {
			// 获取引用（使用copy on write）
			theManagers = _spinBoxListeners;
			// 增加并发访问的计数器
			_spinBoxListenerReferences++;
		}
		try {
			// 通知所有监听器
			if (theManagers != null) {
				for (int i = 0, cnt = theManagers.size(); i < cnt; i++) {
					((SpinBoxListener) theManagers.elementAt(i)).spinBoxChangeBegin(arSBE);
				}
			}
		} finally {
			// Decrementing in finally keeps the counter balanced even if a listener throws;
			// otherwise every later add or remove would clone.
			synchronized (this) {
				// 降低并发访问的计数器
				_spinBoxListenerReferences--;
			}
		}
	}

	/**
	 * Same snapshot-and-count protocol as fireSpinBoxChangeBegin, calling spinBoxChangeEnd
	 * instead.
	 */
	protected void fireSpinBoxChangeEnd(SpinBoxEvent arSBE) {
		Vector theManagers;

		synchronized (this) {
			// 获取引用（使用copy on write）
			theManagers = _spinBoxListeners;
			// 增加并发访问的计数器
			_spinBoxListenerReferences++;
		}
		try {
			// 通知所有监听器
			if (theManagers != null) {
				for (int i = 0, cnt = theManagers.size(); i < cnt; i++) {
					((SpinBoxListener) theManagers.elementAt(i)).spinBoxChangeEnd(arSBE);
				}
			}
		} finally {
			synchronized (this) {
				// 降低并发访问的计数器
				_spinBoxListenerReferences--;
			}
		}
	}

	// 增加按钮的动作
	protected void setSpinBoxAction(int anIncrement) {
		// The field's text, not the stored value, is checked first; a rejection leaves value, text
		// and listeners untouched.
		if (!validate(jtxtSpinBox.getText())) {
			return;
		}

		// 计算值
		Object theResult = calcValue(anIncrement);
		// A null return means there are no listeners, and the computed result is used as is;
		// afterwards the result is stored in value, shown, the buttons refreshed and an end event
		// posted with the stored value.
		SpinBoxEvent theSPEvent = postSpinBoxEvent(0, theResult);
		if (theSPEvent != null) {
			// A listener that clears doit vetoes the change before anything is stored, and no end
			// event follows.
			if (!theSPEvent.doit) {
				return;
			}

			// A replacement is validated only when it is a different object, so handing back the
			// same reference skips validation; a rejected replacement cancels the change.
			if ((theResult != theSPEvent.value) && !validate(theSPEvent.value)) {
				return;
			}

			// 因为是事件的返回值作为要显示的值
			theResult = theSPEvent.value;
		}

		// 保存新值
		value = theResult;

		// 把值显示在控件中
		setSpinBoxValue(value);

		// 更新上下按钮的状态
		enableUpDownButtons();

		// 把结果传递出去
		postSpinBoxEvent(1, value);
	}

	// 设置值
	protected void setSpinBoxValue(Object anObject) {
		String theText = null;

		// Null shows as empty text, since JTextComponent.setText treats null as a deletion;
		// otherwise toString supplies the text.
		if (anObject != null) {
			theText = anObject.toString();
		}

		jtxtSpinBox.setText(theText);
	}

	// 计算值
	protected Object calcValue(int anIncrement) {
		// Determine the increment.
		int theIncrement = 0;

		// Any argument other than 0 or +1 counts as a step down: -1 and 5 both yield -iIncrement.
		if (anIncrement == 0) {
			theIncrement = 0;
		} else if (anIncrement == +1) {
			theIncrement = this.iIncrement;
		} else {
			theIncrement = -this.iIncrement;
		}

		// Returns the signed step itself, not the stored value plus the step: with increment 5,
		// calcValue(+1) is 5 and calcValue(-1) is -5.
		return new Integer(theIncrement);
	}

	// 验证值，默认总是通过，子类可覆盖
	protected boolean validate(Object anObject) {
		// The base class never blocks a change; an override applies both to the typed text and to
		// a listener's replacement value.
		return true;
	}

	// 设置增量文本值
	protected void setTextDocument(Document aDoc) {
		// The field then shows whatever text the new document holds.
		jtxtSpinBox.setDocument(aDoc);
	}

	// 初始化值
	protected void initSpinBoxValue() {
		value = new Integer(1);

		setSpinBoxValue(value);
	}

	// 重载的面板外观更新
	// 在Java平台更改L＆Fs 时，此方法由 Swing 方法 SwingUtilities.updateComponentTreeUI() 来调用。
	// 子类应该覆盖 updateUI，以便更改它们产生的 ComponentUI 委托的 UI 属性，并调用 super.updateUI()。
	public void updateUI() {
		super.updateUI();

		// Metal gets the bevels back; other look and feels take the TextField border from
		// UIManager and a zero-width line border on the inner field.
		if (UIManager.getLookAndFeel().getName().equals("Metal")) {
			jtxtSpinBox.setBorder(borderRaised);
			setBorder(borderLowered);
		} else {
			jtxtSpinBox.setBorder(new LineBorder(UIManager.getColor("text"), 0));
			setBorder(UIManager.getBorder("TextField.border"));
			// This writes the field directly, bypassing setBackground, so the notNull yellow stays
			// replaced until setBackground or setNotNull runs again.
			jtxtSpinBox.setBackground(UIManager.getColor("text"));
		}

	}

	// 值改变后调用，子类可覆盖以更新上下按钮
	protected void enableUpDownButtons() {
	}

	// 只有至少一个监听器时才创建并发布事件
	protected SpinBoxEvent postSpinBoxEvent(int anId, Object anObj) {
		// A null list (after deserialization) and an empty one both return null, which
		// setSpinBoxAction treats as no veto.
		if (_spinBoxListeners != null) {
			// 注：没有监听器时直接返回空
			if (_spinBoxListeners.size() == 0) {
				return null;
			} else {

				// The second constructor argument is always 0; only the choice of fire method
				// tells begin from end.
				SpinBoxEvent spSpinBoxEvent = new SpinBoxEvent(this, 0, anObj);

				// 0为开始改变，其他为结束改变
				if (anId == 0) {
					fireSpinBoxChangeBegin(spSpinBoxEvent);
				} else {
					fireSpinBoxChangeEnd(spSpinBoxEvent);
				}
				return spSpinBoxEvent;
			}
		} else {
			return null;
		}
	}

	// 获得焦点时全选文本并转发焦点事件
	public void focusGained(FocusEvent e) {
		// set text field cursor position = length of text
		this.jtxtSpinBox.setCaretPosition(this.jtxtSpinBox.getText().length());

		// highlight text from the back
		this.jtxtSpinBox.moveCaretPosition(0);

		// Placing the caret at the end and moving it to 0 selects the whole text with the caret in
		// front; the new event names the SpinBox as source, and e is not passed on.
		FocusEvent theEvent = new FocusEvent(this, FocusEvent.FOCUS_GAINED);
		focusSupport.fireFocusGained(theEvent);
	}

	public void focusLost(FocusEvent e) {
		// select(0, 0) clears the selection made on focus gain, so the highlight does not linger.
		jtxtSpinBox.select(0, 0); // remove highlight

		FocusEvent theEvent = new FocusEvent(this, FocusEvent.FOCUS_LOST);
		focusSupport.fireFocusLost(theEvent);
	}
}
