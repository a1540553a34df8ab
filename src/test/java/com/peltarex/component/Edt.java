/*
 * Test helper: runs code on the event dispatch thread and waits for it, so the tests drive the
 * components the way Swing does, and shows components in a frame, since key events reach only a
 * showing component.
 */
package com.peltarex.component;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Robot;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

final class Edt {
	interface Block {
		void run() throws Exception;
	}

	static void run(Block block) throws Exception {
		call(() -> {
			block.run();
			return null;
		});
	}

	static <T> T call(Callable<T> callable) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(callable.call());
			} catch (Throwable e) {
				error.set(e);
			}
		});
		if (error.get() instanceof Error)
			throw (Error) error.get();
		if (error.get() != null)
			throw (Exception) error.get();
		return result.get();
	}

	/** Waits until what is already queued on the event thread, invokeLater included, has run. */
	static void flush() throws Exception {
		run(() -> {});
		run(() -> {});
	}

	/** Shows the components in a packed frame; call on the event thread. */
	static JFrame show(Component... components) {
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new FlowLayout());
		for (Component c : components)
			frame.getContentPane().add(c);
		frame.pack();
		frame.setVisible(true);
		return frame;
	}

	/** Asks for the focus from outside the event thread and waits until the component has it. */
	static void focus(Component c) throws Exception {
		Robot robot = new Robot();
		robot.waitForIdle();
		run(c::requestFocus);
		for (int i = 0; i < 100 && !call(c::isFocusOwner); i++)
			Thread.sleep(50);
		if (!call(c::isFocusOwner))
			throw new AssertionError("no focus: " + c);
		robot.waitForIdle();
	}

	static void disposeAll() throws Exception {
		run(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}
}
