package com.oblemex.interactvtymobile.oblemex.modal_login.di;

import com.oblemex.interactvtymobile.oblemex.modal_login.ModalLoginActivity;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = ModalLoginModule.class)
public interface ModalLoginComponent {
    void inject(ModalLoginActivity modalLoginActivity);
}
