package comm.msg;

/**
 * The user's answer to a display: the option chosen
 * (0 Enter, -1 END, else the option number or a control's option).
 */
public class MButton {

    public int option = 0;

    public MButton() {
    }

}
