package recording;

import androidx.lifecycle.MutableLiveData;

/** The owner of the recorder's current encoder input (a ConsumerHost), watched through recorderRef. */
public class Owner {
    public final MutableLiveData<Object> recorderRef = new MutableLiveData<>();
}
