/*
 * ViewModel that exposes lists of message containers from a MessageContainerRepositoryImpl.
 * loadContainers posts one fetched list into containers, subscribeContainers hands
 * containerUpdates to the repository's a method, and onCleared calls cancelAll on the repository.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.message.base.lifecycle.repository.MessageContainerRepository;

import java.util.List;

public class MessageViewModel extends ViewModel {


    public MutableLiveData<List<MessageContainerBean>> containers;
    public MutableLiveData<List<MessageContainerBean>> containerUpdates;
    public MessageContainerRepository repository;

    public MessageViewModel() {
        this.containers = new MutableLiveData<>();
        this.containerUpdates = new MutableLiveData<>();
        this.repository = new MessageContainerRepositoryImpl();
    }

    public void loadContainers(Context context) {
        // postValue may be called off the main thread; LiveData delivers the value to observers on
        // the main thread.
        this.containers.postValue(this.repository.a(context));
    }

    public void subscribeContainers(Context context) {
        this.repository.a(context, this.containerUpdates);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        this.repository.cancelAll();
    }

}
